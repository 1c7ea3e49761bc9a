package DialogosIncidencias;

import java.awt.Color;

/**
 * Confirmacion modal con los botones Si y No, mostrada por el constructor. getResultado() es true
 * solo si se eligio Si, con el boton o ENTER sobre el; No, ESC o cerrar la ventana dan false.
 */
@SuppressWarnings("serial")
public class JDlgSiNo extends JDlgAceptar {

    public JDlgSiNo(String titulo, String mensaje) {
        super(titulo, mensaje, Color.BLACK, "Si", "No");
    }

    public boolean getResultado() {
        return "Si".equals(botonElegido);
    }
}
