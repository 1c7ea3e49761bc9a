package ralsavan;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.DriverManager;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

import ralsavan.rol.JDlgPMT;

/**
 * Arranque del programa: abre la base de datos del URL JDBC de la propiedad ralsavan.bd, crea la
 * sesion y muestra el calendario del operador. F8 abre el Programa Mensual de Trabajo; cerrar la
 * ventana termina el programa.
 */
@SuppressWarnings("serial")
public class JFrmPrincipal extends JFrame {

    public JFrmPrincipal(final SesionVenta sesionVenta) throws Exception {
        setTitle("Incidencias de operadores");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        getContentPane().add(new JPanelDetalle(sesionVenta));
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0), "PMT");
        getRootPane().getActionMap().put("PMT", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                new JDlgPMT(sesionVenta).setVisible(true);
            }
        });
        setSize(1000, 760);
        setLocationRelativeTo(null);
    }

    public static void main(String[] args) throws Exception {
        new JFrmPrincipal(new SesionVenta(DriverManager.getConnection(System.getProperty("ralsavan.bd")))).setVisible(true);
    }
}
