/*
 * Drives JDlgPMT against a fresh BaseDatosPrueba session in each test, using the PruebasSwing
 * helpers. The dialog is built on the event thread. Its combos are found in the component tree,
 * along with the day table and the operator table in that table's row header. Keys and clicks are
 * then sent to them. Steps that open a modal dialog run through despues; the test then finds that
 * window with ventana, answers it, and checks with cerrada that it closed. After each test every
 * window is disposed so no dialog carries into the next one.
 */
package ralsavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ralsavan.PruebasSwing.*;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import DialogosIncidencias.JDlgAceptar;
import DialogosIncidencias.JDlgSiNo;
import ralsavan.rol.JDlgComentarios;
import ralsavan.rol.JDlgPMT;

public class JDlgPMTTest {

    private JDlgPMT pmt;
    private List<JComboBox> combos;
    private JTable operadores;
    private JTable dias;

    @Before
    public void crear() throws Exception {
        crear(BaseDatosPrueba.sesion());
    }

    private void crear(SesionVenta sesion) throws Exception {
        enEdt(() -> pmt = new JDlgPMT(sesion));
        combos = todos(pmt.getContentPane(), JComboBox.class);
        // The day table is the view of the first scroll pane, and the operator table sits in its
        // row header, so row i in one matches row i in the other.
        JScrollPane scroll = todos(pmt.getContentPane(), JScrollPane.class).get(0);
        dias = (JTable) scroll.getViewport().getView();
        operadores = (JTable) ((JViewport) scroll.getRowHeader().getView()).getView();
    }

    @After
    public void cerrarDialogos() {
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            w.dispose();
        }
    }

    /** F3 en el combo de servicio y ENTER en el boton respuesta de la confirmacion. */
    private void f3(String respuesta) throws Exception {
        f3(confirmacion -> tecla(boton(confirmacion, respuesta), KeyEvent.VK_ENTER));
    }

    private void f3(Consumer<JDlgSiNo> respuesta) throws Exception {
        // F3 on combo 0 opens a modal JDlgSiNo. The answer is applied on the event thread, and the
        // confirmation must be closed before the helper returns.
        despues(() -> tecla(combos.get(0), KeyEvent.VK_F3));
        JDlgSiNo confirmacion = ventana(JDlgSiNo.class);
        enEdt(() -> respuesta.accept(confirmacion));
        cerrada(confirmacion);
    }

    private static String mensaje(JDlgAceptar dialogo) {
        return todos(dialogo.getContentPane(), JLabel.class).get(0).getText();
    }

    private static void foco(JComboBox combo) throws Exception {
        // Polls up to 200 times with 50 ms sleeps, about ten seconds, because focus changes arrive
        // after the request returns.
        for (int i = 0; i < 200 && !combo.isFocusOwner(); i++) {
            Thread.sleep(50);
        }
        assertTrue(combo.isFocusOwner());
    }

    @Test
    public void f3ArmaElProgramaDelMes() throws Exception {
        // With the combos as created, operators 11 and 12 qualify and 13 does not, since 13
        // belongs to company two. For operator 11, day 1 shows Vacaciones, day 3 shows a dash and
        // day 5 shows Descanso with corridas 101 and 102. Operator 12's day 1 shows corrida 104.
        f3("Si");
        assertEquals(2, operadores.getRowCount());
        assertEquals("11 ANA 501", operadores.getValueAt(0, 0) + " " + operadores.getValueAt(0, 1) + " " + operadores.getValueAt(0, 2));
        assertEquals(BaseDatosPrueba.MES.lengthOfMonth(), dias.getColumnCount());
        assertEquals("<html>Vacaciones</html>", dias.getValueAt(0, 0));
        assertEquals("-", dias.getValueAt(0, 2));
        assertEquals("<html>Descanso<br>2 corridas</html>", dias.getValueAt(0, 4));
        assertEquals("<html>1 corridas</html>", dias.getValueAt(1, 0));
    }

    @Test
    public void unAutobusOUnDiaNuloNoDescartaElPrograma() throws Exception {
        // Overrides obtenerPMT to turn bus 501 into the text null and the first day of the first
        // record into null. The program must still build, with an empty bus cell and a dash for
        // that day.
        crear(new SesionVenta(BaseDatosPrueba.conexion) {
            @Override
            public String obtenerPMT(String mes, String empresa, String servicio) {
                return super.obtenerPMT(mes, empresa, servicio).replace(",501,", ",null,").replaceFirst("&[^,]*", "&null");
            }
        });
        f3("Si");
        assertEquals(2, operadores.getRowCount());
        // The null bus shows as an empty cell, which leaves two spaces after the clave.
        assertEquals("11  ", operadores.getValueAt(0, 0) + " " + operadores.getValueAt(0, 2));
        assertEquals("-", dias.getValueAt(0, 0));
        assertEquals("<html>Descanso<br>2 corridas</html>", dias.getValueAt(0, 4));
    }

    @Test
    public void f3ConNoEscOCerrandoNoArmaNada() throws Exception {
        // No, ESC on the Si button, and closing the window each leave the day table empty. ESC is
        // sent to a button because JDlgAceptar listens for keys on its buttons.
        f3("No");
        f3(confirmacion -> tecla(boton(confirmacion, "Si"), KeyEvent.VK_ESCAPE));
        f3(confirmacion -> confirmacion.dispatchEvent(new WindowEvent(confirmacion, WindowEvent.WINDOW_CLOSING)));
        assertEquals(0, dias.getRowCount());
    }

    @Test
    public void sinOperadoresAvisaQueNoHayResultados() throws Exception {
        // Company two with the first service has no operators, so obtenerPMT returns an empty
        // string and the dialog shows a warning instead of filling the table.
        combos.get(1).setSelectedItem("EMPRESA DOS");
        f3("Si");
        JDlgAceptar aviso = ventana(JDlgAceptar.class);
        assertEquals("La consulta no genero resultados.", mensaje(aviso));
        assertEquals(0, dias.getRowCount());
    }

    @Test
    public void dobleClicMuestraElComentarioEnRenglones() throws Exception {
        f3("Si");
        dias.changeSelection(0, 4, false, false);
        // A left double click on the selected day-5 cell of operator 11. The comment dialog lists
        // status PENDIENTE and corridas 101 and 102, one line each.
        MouseEvent dobleClic = new MouseEvent(dias, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1);
        despues(() -> dias.dispatchEvent(dobleClic));
        JDlgComentarios comentario = ventana(JDlgComentarios.class);
        assertEquals("<html>PENDIENTE<br>101, 102</html>", mensaje(comentario));
        enEdt(() -> tecla(boton(comentario, "Aceptar"), KeyEvent.VK_ESCAPE));
        cerrada(comentario);
    }

    @Test
    public void f5ExportaAlDirectorioDelUsuario() throws Exception {
        String home = System.getProperty("user.home");
        File carpeta = Files.createTempDirectory("pmt").toFile();
        // The export file name uses MES as MM_yyyy, and user.home points at a temporary folder so
        // the file is written there. The finally block restores the property and deletes the file
        // and the folder.
        File archivo = new File(carpeta, "PMT_Mes_" + BaseDatosPrueba.MES.format(DateTimeFormatter.ofPattern("MM_yyyy")) + ".xls");
        System.setProperty("user.home", carpeta.getPath());
        try {
            f3("Si");
            despues(() -> tecla(dias, KeyEvent.VK_F5));
            JDlgAceptar aviso = ventana(JDlgAceptar.class);
            assertTrue(mensaje(aviso), mensaje(aviso).contains(archivo.getPath()));
            List<String> lineas = Files.readAllLines(archivo.toPath());
            // The second line is operator 11: clave, name and bus, then day 1. In day 1 the
            // observation's comma and hyphen became spaces, which gives the double space after
            // año.
            assertTrue(lineas.get(1), lineas.get(1).startsWith("11\tANA\t501\tVacaciones Fin de año  familia viaje-AUTORIZADA\t"));
        } finally {
            System.setProperty("user.home", home);
            archivo.delete();
            carpeta.delete();
        }
    }

    @Test
    public void flechasYEscEnLosCombos() throws Exception {
        JComboBox agno = combos.get(3);
        despues(() -> pmt.setVisible(true));
        ventana(JDlgPMT.class);
        enEdt(() -> agno.requestFocusInWindow());
        foco(agno);
        // RIGHT on combo 3 must move focus to combo 0.
        enEdt(() -> tecla(agno, KeyEvent.VK_RIGHT));
        foco(combos.get(0));

        // ESC in a combo asks for confirmation. No keeps the dialog open; Si after a later ESC
        // disposes it, so isDisplayable turns false.
        despues(() -> tecla(agno, KeyEvent.VK_ESCAPE));
        JDlgSiNo pregunta = ventana(JDlgSiNo.class);
        enEdt(() -> boton(pregunta, "No").doClick());
        cerrada(pregunta);
        assertTrue(pmt.isDisplayable());

        despues(() -> tecla(combos.get(2), KeyEvent.VK_ESCAPE));
        JDlgSiNo otra = ventana(JDlgSiNo.class);
        enEdt(() -> boton(otra, "Si").doClick());
        cerrada(otra);
        assertFalse(pmt.isDisplayable());
    }
}
