/*
 * Fills a read-only two-column table from the session's operator list, in list order, so a table
 * row number is also the position of that operator in getTmsEstadoOperadoresV(). The ENTER key and
 * a left double click both go through seleccionar(). It is the only place that writes the
 * session's selected row, sets evento and disposes the dialog. The constructor only builds, packs
 * and centres the dialog; because it is modal, setVisible(true) blocks the caller until it is
 * disposed, and getEvento() is read after that.
 */
package DialogosIncidencias;

import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import ralsavan.SesionVenta;
import ralsavan.entidad.TmsEstadoOperadoresV;

/**
 * Lista modal de los operadores de la sesion. ENTER o doble clic en un renglon lo guarda en la
 * sesion como el operador seleccionado, cierra, y getEvento() da true; ESC o cerrar la ventana dan
 * false. Quien lo crea lo muestra con setVisible(true).
 */
@SuppressWarnings("serial")
public class JDlgOperador extends JDialog implements KeyListener {

    /**
     * Shared with the caller, and read by it afterwards; seleccionar() stores the chosen row index
     * here.
     */
    private SesionVenta sesionVenta;
    /**
     * Stays false unless seleccionar() ran with a row selected, so ESC, the window close button,
     * or ENTER on an empty table all leave it false.
     */
    private boolean evento = false;
    private JTable jTblOperadores;

    public JDlgOperador(SesionVenta pSesionVenta) {
        sesionVenta = pSesionVenta;
        setModal(true);
        setTitle("Seleccionar operador");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // Every cell reports itself as not editable, so a double click starts no cell editor and
        // reaches the mouse listener below as a plain click count of 2.
        DefaultTableModel xTabla = new DefaultTableModel(new Object[]{"Clave", "Nombre"}, 0) {
            public boolean isCellEditable(int row, int col) {
                return false;
            }
        };
        // Each element is cast to TmsEstadoOperadoresV, and rows are appended in the list's order;
        // this keeps a table row and a list index the same number.
        for (Object operador : sesionVenta.getTmsEstadoOperadoresV()) {
            xTabla.addRow(new Object[]{((TmsEstadoOperadoresV) operador).getClaveOperador(),
                ((TmsEstadoOperadoresV) operador).getOperadorNombreCompleto()});
        }
        // No row sorter is set, so the selected view row passed to the session is also the model
        // row and the list index.
        jTblOperadores = new JTable(xTabla);
        jTblOperadores.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTblOperadores.getColumnModel().getColumn(0).setPreferredWidth(80);
        jTblOperadores.getColumnModel().getColumn(1).setPreferredWidth(320);
        jTblOperadores.addKeyListener(this);
        jTblOperadores.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
                    seleccionar();
                }
            }
        });
        // The first operator starts selected so that ENTER picks it right away; with an empty list
        // nothing is selected and seleccionar() returns early.
        if (xTabla.getRowCount() > 0) {
            jTblOperadores.setRowSelectionInterval(0, 0);
        }
        JScrollPane jScpOperadores = new JScrollPane(jTblOperadores);

        JLabel jLblAyuda = new JLabel("<HTML><FONT COLOR=FF0000>ENTER</FONT> Seleccionar operador | <FONT COLOR=FF0000>ESC</FONT> Cancelar</HTML>");
        jLblAyuda.setFont(new Font("Tahoma", Font.BOLD, 11));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                        .addContainerGap()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                                .add(jScpOperadores, GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE)
                                .add(jLblAyuda))
                        .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createSequentialGroup()
                .addContainerGap()
                .add(jScpOperadores, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLblAyuda)
                .addContainerGap()
        );
        pack();
        setLocationRelativeTo(null);
    }

    public boolean getEvento() {
        return evento;
    }

    private void seleccionar() {
        // getSelectedRow() is -1 when nothing is selected; returning here leaves evento false and
        // the dialog open.
        if (jTblOperadores.getSelectedRow() < 0) {
            return;
        }
        // For example, choosing the third row stores 2, which the caller then uses as an index
        // into getTmsEstadoOperadoresV().
        sesionVenta.setFilaOperadorSeleccionado(jTblOperadores.getSelectedRow());
        evento = true;
        dispose();
    }

    public void keyPressed(KeyEvent e) {
        switch (e.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                // Consumido para que la tabla no baje al siguiente renglon.
                e.consume();
                seleccionar();
                break;
            case KeyEvent.VK_ESCAPE:
                // ESC closes the dialog without touching the session or evento.
                dispose();
                break;
            default:
                break;
        }
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }
}
