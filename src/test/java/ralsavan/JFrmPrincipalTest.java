/*
 * Starts the application's main window against an in-memory H2 database loaded from the schema and
 * sample-data scripts. It then sends F8 to the first quantity field and checks that the JDlgPMT
 * dialog opens with "PRIMERA CLASE" selected in its first combo box.
 */
package ralsavan;

import static org.junit.Assert.assertEquals;
import static ralsavan.PruebasSwing.*;

import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import ralsavan.rol.JDlgPMT;
import tms_TextFields.JCuantityTextField;

public class JFrmPrincipalTest {

    /**
     * Disposes every window after the test so the main frame and any dialog do not remain open for
     * the next test.
     */
    @After
    public void cerrarVentanas() {
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }

    @Test
    public void arrancaConLosDatosDeMuestraYF8AbreElProgramaMensual() throws Exception {
        // The URL is set before main runs; the backslash before the semicolon keeps both RUNSCRIPT
        // commands inside H2's INIT parameter instead of ending it.
        System.setProperty("ralsavan.bd", "jdbc:h2:mem:principal;INIT=RUNSCRIPT FROM 'classpath:tms_esquema.sql'\\;RUNSCRIPT FROM 'stubs/tms_datos_muestra.sql'");
        enEdt(() -> JFrmPrincipal.main(new String[0]));
        JFrmPrincipal principal = ventana(JFrmPrincipal.class);
        JCuantityTextField clave = todos(principal.getContentPane(), JCuantityTextField.class).get(0);
        // F8 goes through processKeyBindings, which uses the key bindings rather than
        // KeyListeners, and is posted with despues because it opens a dialog.
        despues(() -> SwingUtilities.processKeyBindings(
                new KeyEvent(clave, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F8, KeyEvent.CHAR_UNDEFINED)));
        JDlgPMT pmt = ventana(JDlgPMT.class);
        assertEquals("PRIMERA CLASE", todos(pmt.getContentPane(), JComboBox.class).get(0).getSelectedItem());
    }
}
