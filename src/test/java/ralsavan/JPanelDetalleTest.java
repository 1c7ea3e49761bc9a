/*
 * Drives a JPanelDetalle built on a test session through its calendar and operator key field. With
 * a key set and the first checkbox ticked, a day click fills the text area with incidents and
 * runs. With no key, the click shows a red warning dialog that Enter closes. F5 opens the operator
 * list, where Enter fills the key and name fields and Escape leaves them empty. Components are
 * found by type and position, so every test depends on the panel's component order.
 */
package ralsavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ralsavan.PruebasSwing.*;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import DialogosIncidencias.JDlgAceptar;
import DialogosIncidencias.JDlgOperador;
import tms_TextFields.JCuantityTextField;
import tms_TextFields.JTextTextField;

public class JPanelDetalleTest {

    private JPanelDetalle panel;
    private JCuantityTextField clave;
    private JTable dias;

    @Before
    public void crear() throws Exception {
        // The session is opened on the test thread, and only the panel is built on the Swing
        // thread through enEdt, which waits and rethrows any exception.
        SesionVenta sesion = BaseDatosPrueba.sesion();
        enEdt(() -> panel = new JPanelDetalle(sesion));
        // The first quantity field is used as the operator key and the first table as the month
        // calendar.
        clave = todos(panel, JCuantityTextField.class).get(0);
        dias = todos(panel, JTable.class).get(0);
    }

    /**
     * Disposes the warning and operator dialogs a test may leave open.
     */
    @After
    public void cerrarDialogos() {
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            w.dispose();
        }
    }

    /** Clic en la celda del dia del mes actual, como lo recibe el MouseListener de la tabla. */
    private void clicEnDia(int dia) throws Exception {
        // Scans every row and the seven weekday columns for the cell holding the day number. It
        // selects that cell, then posts a single left click without waiting, since the click may
        // open a modal dialog. If no cell holds the day, nothing is clicked.
        for (int r = 0; r < dias.getRowCount(); r++) {
            for (int c = 0; c < 7; c++) {
                if (Integer.valueOf(dia).equals(dias.getValueAt(r, c))) {
                    dias.changeSelection(r, c, false, false);
                    MouseEvent clic = new MouseEvent(dias, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1);
                    despues(() -> dias.dispatchEvent(clic));
                    return;
                }
            }
        }
    }

    @Test
    public void clicEnDiaConClaveYCorridasListaIncidenciasYCorridas() throws Exception {
        clave.setText("11");
        todos(panel, JCheckBox.class).get(0).setSelected(true);
        clicEnDia(5);
        // An empty task on the Swing thread runs after the posted click, so the text area is read
        // only once the click has been handled.
        enEdt(() -> { });
        JTextArea area = todos(panel, JTextArea.class).get(0);
        String detalle = area.getText();
        // (?s) lets "." cross line breaks, so the pattern checks that incidents come before runs
        // and that the runs appear in time order. Day 5 has the pending rest day, but the vacation
        // does not reach it.
        assertTrue(detalle, detalle.matches("(?s).*I N C I D E N C I A S.*Descanso.*PENDIENTE.*C O R R I D A S.*08:00.*SERVICIO A.*MONTERREY.*18:30.*"));
        assertFalse(detalle, detalle.contains("Vacaciones"));
        // El area crece con el reporte para que su scroll llegue al ultimo renglon.
        assertTrue(area.getPreferredSize().height >= area.getLineCount() * area.getFontMetrics(area.getFont()).getHeight());
    }

    @Test
    public void clicSinClaveAvisaEnRojoYEnterCierra() throws Exception {
        // The key field is left empty, which brings up the warning instead of the report.
        clicEnDia(5);
        JDlgAceptar aviso = ventana(JDlgAceptar.class);
        JLabel mensaje = todos(aviso.getContentPane(), JLabel.class).get(0);
        assertEquals("<html>Debe de proporcinar la clave del operador.</html>", mensaje.getText());
        assertEquals(Color.RED, mensaje.getForeground());
        // Enter goes straight to the button's KeyListeners, and cerrada waits until the dialog has
        // closed.
        enEdt(() -> tecla(boton(aviso, "Aceptar"), KeyEvent.VK_ENTER));
        cerrada(aviso);
    }

    @Test
    public void f5EligeOperadorYEscDejaLosCamposVacios() throws Exception {
        // F5 is posted without waiting because the operator list is modal.
        despues(() -> tecla(clave, KeyEvent.VK_F5));
        JDlgOperador lista = ventana(JDlgOperador.class);
        JTable operadores = todos(lista.getContentPane(), JTable.class).get(0);
        enEdt(() -> {
            // Row 1 is the second operator, expected to fill the fields as key 12 with the name
            // BETO.
            operadores.setRowSelectionInterval(1, 1);
            tecla(operadores, KeyEvent.VK_ENTER);
        });
        cerrada(lista);
        JTextTextField nombre = todos(panel, JTextTextField.class).get(0);
        assertEquals("12 BETO", clave.getText() + " " + nombre.getText());

        despues(() -> tecla(clave, KeyEvent.VK_F5));
        JDlgOperador otra = ventana(JDlgOperador.class);
        enEdt(() -> tecla(todos(otra.getContentPane(), JTable.class).get(0), KeyEvent.VK_ESCAPE));
        cerrada(otra);
        // The concatenation equals "" only if both the key and the name are empty after Escape.
        assertEquals("", clave.getText() + nombre.getText());
    }
}
