package ralsavan.rol;

import java.awt.Color;

import DialogosIncidencias.JDlgAceptar;

/**
 * Muestra, modal, el comentario de una celda del Programa Mensual de Trabajo; sus renglones vienen
 * unidos con <br>. El constructor lo muestra; se cierra con el boton o ESC.
 */
@SuppressWarnings("serial")
public class JDlgComentarios extends JDlgAceptar {

    public JDlgComentarios(String comentario) {
        super("Observaciones", "<html>" + comentario + "</html>", Color.BLACK);
    }
}
