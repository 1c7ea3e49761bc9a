/*
 * Shows a month calendar for one operator: the user picks a month, a year and an operator, then
 * clicks a day to see that operator's incidencias for the date in a text area, optionally followed
 * by the corridas. The constructor builds the widgets, then jbInit reads the session date, fills
 * the month and year combos and draws the grid. Changes to the combos go through UpdateCalendar to
 * Calendario, which refills the shared table model xTabla. A day click leads to
 * showIncidenciaByDay, which builds a dd/MM/yyyy string and asks sesionVenta for the rows. The
 * renderer highlights the selected cell and the session's current date.
 */
package ralsavan;

import DialogosIncidencias.JDlgAceptar;
import DialogosIncidencias.JDlgOperador;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import tms_TextFields.JCuantityTextField;
import tms_TextFields.JTextTextField;

import ralsavan.entidad.TmsEstadoOperadoresV;

/**
 * Panel is laid out as a BorderLayout: padding panels east and west, search criteria north, and
 * the calendar, detail text and status bar in the centre.
 */
public class JPanelDetalle extends JPanel {

    /**
     * Supplies the current date string, the operator list and selection, and the incidencia and
     * corrida queries; jbInit and the renderer read it, so it must be set before either runs.
     */
    private SesionVenta sesionVenta = null;
    /**
     * Shown while showIncidenciaByDay queries the session; defaultCursor is restored afterwards,
     * on both the success and the exception paths.
     */
    public static final Cursor busyCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    public static final Cursor defaultCursor = Cursor.getDefaultCursor();
    private String hoy = "";
    /**
     * Background for the selected calendar cell; lb also uses this colour for its border.
     */
    private Color colorDialogoActivo = new Color(96, 192, 255);
    /**
     * colorhoybackg and colorhoyFont together mark the cell for the session's current day when the
     * displayed month and year match it.
     */
    private Color colorhoybackg = new Color(70, 100, 250);
    private Color colorhoyFont = new Color(250, 70, 70);
    private Font font_table = new Font("Arial", Font.BOLD, 15);
    private LineBorder lb = new LineBorder(colorDialogoActivo, 1, false);
    private SimpleDateFormat formatoDelTexto = new SimpleDateFormat("dd/MM/yyyy");//Patrón para convertir fecha en String
    private JComboBox jCboAnho;
    private JComboBox jCboMes;
    private JCheckBox jCheckCorridas;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLblBarraEstado;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanelDetalle;
    private JPanel jPanelTabla;
    private JPanel jPanelTable;
    private JPanel jPanelvacio1;
    private JPanel jPanelvacio2;
    private JScrollPane jScrollPane1;
    private JTextArea jTextAreaDetalle;
    private JTextTextField jTxtNombreOperador;
    private JCuantityTextField jTxtNumeroOperador;
    private JScrollPane jscpDias;
    private JTable jtblDias;

    /**
     * Order matters: initComponents creates every widget first, then the session is stored, and
     * only then jbInit runs, because jbInit reads the date from sesionVenta at once.
     */
    public JPanelDetalle(SesionVenta pSesionVenta) throws Exception {
        initComponents();
        sesionVenta = pSesionVenta;
        jbInit();
    }

    /**
     * Builds and lays out all widgets; the placeholder items and table contents set here are
     * replaced in jbInit.
     */
    private void initComponents() {// //GEN-BEGIN:initComponents
        jPanelvacio1 = new JPanel();
        jPanelvacio2 = new JPanel();
        jPanel1 = new JPanel();
        jCboAnho = new JComboBox<>();
        jCboMes = new JComboBox<>();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jTxtNombreOperador = new JTextTextField();
        jTxtNumeroOperador = new JCuantityTextField();
        jLabel7 = new JLabel();
        jCheckCorridas = new JCheckBox();
        jPanelTabla = new JPanel();
        jPanelTable = new JPanel();
        jscpDias = new JScrollPane();
        jtblDias = new JTable();
        jPanelDetalle = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTextAreaDetalle = new JTextArea();
        jPanel3 = new JPanel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jLabel5 = new JLabel();
        jLblBarraEstado = new JLabel();

        setLayout(new BorderLayout());

        // The panel-level key handler, formKeyPressed, has an empty body, so keys pressed with the
        // panel itself focused do nothing.
        addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                formKeyPressed(evt);
            }
        });

        // Transparent 50-pixel spacer on the east side; jPanelvacio2 mirrors it on the west.
        jPanelvacio1.setOpaque(false);
        jPanelvacio1.setPreferredSize(new Dimension(50, 0));

        GroupLayout jPanelvacio1Layout = new GroupLayout(jPanelvacio1);
        jPanelvacio1.setLayout(jPanelvacio1Layout);

        jPanelvacio1Layout.setHorizontalGroup(
                jPanelvacio1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(0, 50, Short.MAX_VALUE)
        );

        jPanelvacio1Layout.setVerticalGroup(
                jPanelvacio1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(0, 469, Short.MAX_VALUE)
        );

        add(jPanelvacio1, BorderLayout.EAST);

        jPanelvacio2.setOpaque(false);
        jPanelvacio2.setPreferredSize(new Dimension(50, 0));
        jPanelvacio2.setRequestFocusEnabled(false);

        GroupLayout jPanelvacio2Layout = new GroupLayout(jPanelvacio2);
        jPanelvacio2.setLayout(jPanelvacio2Layout);

        jPanelvacio2Layout.setHorizontalGroup(
                jPanelvacio2Layout.createParallelGroup(GroupLayout.LEADING)
                .add(0, 50, Short.MAX_VALUE)
        );

        jPanelvacio2Layout.setVerticalGroup(
                jPanelvacio2Layout.createParallelGroup(GroupLayout.LEADING)
                .add(0, 469, Short.MAX_VALUE)
        );

        add(jPanelvacio2, BorderLayout.WEST);

        jPanel1.setPreferredSize(new Dimension(100, 165));

        // Placeholder items; jbInit swaps in a model of five Integer years, and UpdateCalendar
        // later parses the selected item as an int.
        jCboAnho.setModel(new DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        jCboAnho.setToolTipText("A\u00f1o");
        // Any selection change in the year combo redraws the calendar for the new month and year
        // pair.
        jCboAnho.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent evt) {
                jCboAnhoItemStateChanged(evt);
            }
        });
        jCboAnho.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                jCboAnhoKeyPressed(evt);
            }
        });

        // Placeholder items; jbInit swaps in the twelve Spanish month names, whose index 0 to 11
        // is used directly as the Calendar month.
        jCboMes.setModel(new DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        jCboMes.setToolTipText("Mes ");
        jCboMes.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent evt) {
                jCboMesItemStateChanged(evt);
            }
        });
        jCboMes.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                jCboMesKeyPressed(evt);
            }
        });

        jLabel1.setText("Mes:");

        jLabel2.setText("A\u00f1o:");

        jLabel3.setText("Clave Operador:");

        jLabel4.setText("Nombre Operador:");

        // The name field is display-only: disabled and not editable, and filled only by
        // seleccionarOperador.
        jTxtNombreOperador.setColumns(50);
        jTxtNombreOperador.setEditable(false);
        jTxtNombreOperador.setToolTipText("Nombre del Operador");
        jTxtNombreOperador.setEnabled(false);
        jTxtNombreOperador.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                jTxtNombreOperadorKeyPressed(evt);
            }
        });

        // The operator key typed or filled here is the only criterion showIncidenciaByDay
        // requires; an empty field produces a warning dialog instead of a query.
        jTxtNumeroOperador.setColumns(10);
        jTxtNumeroOperador.setToolTipText("Clave del Operador");
        jTxtNumeroOperador.setName("jTxtNumeroOperador");
        jTxtNumeroOperador.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                jTxtNumeroOperadorKeyPressed(evt);
            }
        });

        jLabel7.setText("Corridas:");

        // When ticked, getCorridasbyDay queries and appends corridas after the incidencias;
        // otherwise it returns an empty string.
        jCheckCorridas.setToolTipText("Seleccionar si se requiere ver las corridas");
        jCheckCorridas.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckCorridas.setMargin(new Insets(0, 0, 0, 0));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);

        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                        .add(53, 53, 53)
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING)
                                .add(jLabel7)
                                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(jPanel1Layout.createSequentialGroup()
                                                .add(59, 59, 59)
                                                .add(jLabel1))
                                        .add(jLabel3)))
                        .add(13, 13, 13)
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                .add(jPanel1Layout.createSequentialGroup()
                                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                                .add(jCboMes, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE)
                                                .add(jTxtNumeroOperador, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE))
                                        .add(27, 27, 27)
                                        .add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING)
                                                .add(jLabel4)
                                                .add(jLabel2))
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                                .add(jTxtNombreOperador, GroupLayout.PREFERRED_SIZE, 299, GroupLayout.PREFERRED_SIZE)
                                                .add(jCboAnho, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)))
                                .add(jCheckCorridas))
                        .addContainerGap(171, Short.MAX_VALUE))
        );

        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                        .add(42, 42, 42)
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(jLabel3)
                                .add(jLabel4)
                                .add(jTxtNombreOperador, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(jTxtNumeroOperador, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .add(12, 12, 12)
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(jLabel1)
                                .add(jCboMes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(jCboAnho)
                                .add(jLabel2))
                        .add(22, 22, 22)
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(jLabel7)
                                .add(jCheckCorridas))
                        .add(34, 34, 34))
        );

        add(jPanel1, BorderLayout.NORTH);

        jPanelTabla.setLayout(new BorderLayout());

        jPanelTable.setLayout(new BorderLayout());

        jPanelTable.setPreferredSize(new Dimension(100, 200));

        jscpDias.setPreferredSize(new Dimension(452, 230));

        // Placeholder model; jbInit replaces this table with a new one bound to xTabla.
        jtblDias.setModel(new DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        jtblDias.setPreferredSize(new Dimension(300, 220));
        jscpDias.setViewportView(jtblDias);

        jPanelTable.add(jscpDias, BorderLayout.NORTH);

        jPanelDetalle.setLayout(new BorderLayout());

        jPanelDetalle.setPreferredSize(new Dimension(100, 300));

        jScrollPane1.setPreferredSize(new Dimension(162, 210));

        // Read-only area that showIncidenciaByDay overwrites with the report for the clicked day;
        // the combo key handlers clear it.
        jTextAreaDetalle.setColumns(20);
        jTextAreaDetalle.setEditable(false);
        jTextAreaDetalle.setRows(5);
        jTextAreaDetalle.setToolTipText("Incidencias del dia");
        jTextAreaDetalle.setWrapStyleWord(true);
        jScrollPane1.setViewportView(jTextAreaDetalle);

        jPanelDetalle.add(jScrollPane1, BorderLayout.CENTER);

        jPanel3.setPreferredSize(new Dimension(100, 50));

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);

        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabel6)
        );

        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabel6)
        );

        jPanelDetalle.add(jPanel3, BorderLayout.NORTH);

        jPanelTable.add(jPanelDetalle, BorderLayout.CENTER);

        jPanel2.setPreferredSize(new Dimension(100, 100));

        jLblBarraEstado.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
        // The hint matches the handlers below: left and right arrows move between clave, month and
        // year, Enter searches or redraws, and F5 opens operator selection.
        jLblBarraEstado.setText("<html><font color=ff0000>IZQ/DER</font> Ingrese Criterio de Busqueda | <font color=ff0000>ENTER</font> Buscar <font color=ff0000>F5</font> Buscar Operador | Clic en el día para ver detalle.</html>");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);

        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel2Layout.createSequentialGroup()
                        .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                                .add(jLabel5)
                                .add(jPanel2Layout.createSequentialGroup()
                                        .addContainerGap()
                                        .add(jLblBarraEstado, GroupLayout.PREFERRED_SIZE, 835, GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel2Layout.createSequentialGroup()
                        .add(jLabel5)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLblBarraEstado)
                        .addContainerGap(80, Short.MAX_VALUE))
        );

        jPanelTable.add(jPanel2, BorderLayout.SOUTH);

        jPanelTabla.add(jPanelTable, BorderLayout.CENTER);

        add(jPanelTabla, BorderLayout.CENTER);
    }// //GEN-END:initComponents

    /**
     * Any item event from the year combo, selection or deselection, triggers a redraw.
     */
    private void jCboAnhoItemStateChanged(ItemEvent evt) {                                         
        UpdateCalendar();                                                                                                                                                                               
    }                                        

    private void jCboMesItemStateChanged(ItemEvent evt) {                                         
        UpdateCalendar();                                        
    }                                        

    /**
     * Any key pressed in the name field opens operator selection.
     */
    private void jTxtNombreOperadorKeyPressed(KeyEvent evt) {                                              
      seleccionarOperador();
    }                                        

    /**
     * From the clave field, Enter and F5 both open operator selection, left goes to the year combo
     * and right to the month combo, so right arrows cycle clave, month, year.
     */
    private void jTxtNumeroOperadorKeyPressed(KeyEvent evt) {                                              
     switch(evt.getKeyCode()){
          case KeyEvent.VK_ENTER:
            seleccionarOperador();
            break;
          case KeyEvent.VK_LEFT:
              jCboAnho.requestFocusInWindow();
              break;
          case KeyEvent.VK_RIGHT:
              jCboMes.requestFocusInWindow();
              break;
          case KeyEvent.VK_F5:
              seleccionarOperador();
              break;
          default:
            break;
          }
    }                                        

    /**
     * Empty handler; key presses on the panel itself have no effect.
     */
    private void formKeyPressed(KeyEvent evt) {                                
                                  
    }                               

    private void jCboAnhoKeyPressed(KeyEvent evt) {                                    
       jCboAnho_keyPressed(evt);
    }                                   

    private void jCboMesKeyPressed(KeyEvent evt) {                                   
        jCboMes_keyPressed(evt);
    }                                  
//Objetos principales
     private Object[] meses = {"Enero", "Febrero", "Marzo", "Abril", "Mayo",
                                     "Junio", "Julio", "Agosto", "Septiembre", "Octubre",
                                     "Noviembre", "Diciembre"};
    /**
     * Filled in jbInit with five Integer years, from one before the session year to three after
     * it; Integer rather than String items let setSelectedItem(xA) match.
     */
    private Object[] anhos = new Object[5];
    private Object[] dias = {"Dom", "Lun", "Mar", "Mie", "Jue", "Vie", "Sab"};
    /**
     * Grid of 6 rows by 7 weekday columns; six rows always suffice, since at most 6 leading blanks
     * plus 31 days is 37 of 42 cells.
     */
    private Object[][] datos = new Object[6][7];
    /**
     * Day counts for a non-leap year; Calendario adds one to February when the year is leap.
     */
    private int[] diasPorMes = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    /**
     * xM is the session month from 1 to 12 and xA the session year, both parsed from the date
     * string in jbInit.
     */
    private int xM;
    private int xA;
    private String today = "";
    /**
     * Shared model behind jtblDias, headed by the weekday names; every cell is read-only, and
     * Calendario swaps its rows through setDataVector.
     */
    private DefaultTableModel xTabla =
            new DefaultTableModel((Object[][]) null, dias) {

                public boolean isCellEditable(int row, int col) {
                    return false;
                }
            };

    //Inicializar componentes visiuales
    private void jbInit() throws Exception {
        // Replaces the table built in initComponents with one bound to xTabla; the new table is
        // placed in the scroll pane further down.
        jtblDias = new JTable(xTabla);
        // The date string is read by fixed positions: day in characters 0 to 2, month in 3 to 5
        // and year in 6 to 10, so it must be in dd/MM/yyyy form.
        today = sesionVenta.getToDate();
        hoy = today.substring(0, 2);
        xM = Integer.valueOf(today.substring(3, 5));
        xA = Integer.valueOf(today.substring(6, 10));
        // i runs from -1 to 3, so with session year Y the slots 0 to 4 hold Y-1, Y, Y+1, Y+2 and
        // Y+3.
        for (int i = -1; i < 4; i++) {
            anhos[i+1] = xA + i;
        }
        jCboMes.removeAllItems();
        DefaultComboBoxModel defaultModel=new DefaultComboBoxModel(meses);
        jCboMes.setModel(defaultModel);
        jCboAnho.removeAllItems();
        defaultModel=new DefaultComboBoxModel(anhos);
        jCboAnho.setModel(defaultModel);
        // Selects the session month and year, then draws that month; the month index is
        // zero-based, so month 3 selects index 2.
        jCboMes.setSelectedIndex(xM - 1);
        jCboAnho.setSelectedItem(xA);
        Calendario(xM - 1, xA);
        jCboAnho.setBounds(new Rectangle(110, 5, 95, 22));
        jCboAnho.setFont(new Font("Dialog", Font.BOLD, 11));
        // Explicit bounds only matter under a null layout; inside the BorderLayout containers the
        // layout managers decide the size.
        jscpDias.setBounds(new Rectangle(5, 35, 480, 250));
        jscpDias.setFocusable(false);
        jtblDias.setFocusable(false);
        // Row and column selection are switched off, so the mouse listener and renderer rely on
        // getSelectedRow and getSelectedColumn for the clicked cell only.
        jtblDias.setRowSelectionAllowed(false);
        jtblDias.setColumnSelectionAllowed(false);
        jtblDias.getTableHeader().setReorderingAllowed(false);
        jtblDias.getTableHeader().setResizingAllowed(false);
        jtblDias.setFont(new Font("Dialog", Font.BOLD, 11));
        // Puts the new xTabla-backed table into the scroll pane's viewport, displacing the
        // placeholder table from initComponents.
        jscpDias.getViewport().add(jtblDias, null);
        // The renderer is registered for Object.class, which covers the Integer day numbers and
        // the null blank cells.
        jtblDias.setDefaultRenderer(Object.class, new colorOperadoresRenderer1());
        //Clic en la una fecha
       jtblDias.addMouseListener(new MouseAdapter(){
                public void mouseClicked(MouseEvent e){
                     // Only a cell holding a day number triggers the query; the blank cells before
                     // day 1 and after the last day are null and are ignored.
                     if (jtblDias.getModel().getRowCount() > 0 && jtblDias.getValueAt(jtblDias.getSelectedRow(), jtblDias.getSelectedColumn()) != null) {
                        showIncidenciaByDay();
                      }
                }
       });
    }

    /**
     * Clears the previous report first, because any key may change the month. Enter redraws, left
     * goes to the clave field, right goes to the year combo, and F5 opens operator selection.
     */
    private void jCboMes_keyPressed(KeyEvent e) {
       jTextAreaDetalle.setText("");
       switch(e.getKeyCode()){
          case KeyEvent.VK_ENTER:
            UpdateCalendar();
            break;
          case KeyEvent.VK_LEFT:
              jTxtNumeroOperador.requestFocusInWindow();
              UpdateCalendar();
              break;
          case KeyEvent.VK_RIGHT:
              UpdateCalendar();
              jCboAnho.requestFocusInWindow();
              break;
          case KeyEvent.VK_F5:
              seleccionarOperador();
              break;
          default:
            break;
          }
    }

    /**
     * Same pattern as the month handler: clear the report, then Enter redraws, left goes to the
     * month combo, right wraps round to the clave field, and F5 selects an operator.
     */
    private void jCboAnho_keyPressed(KeyEvent e) {
        jTextAreaDetalle.setText("");
        switch(e.getKeyCode()){
          case KeyEvent.VK_ENTER:
            UpdateCalendar();
            break;
          case KeyEvent.VK_LEFT:
              jCboMes.requestFocusInWindow();
              UpdateCalendar();
              break;
          case KeyEvent.VK_RIGHT:
              jTxtNumeroOperador.requestFocusInWindow();
              UpdateCalendar();
              break;
          case KeyEvent.VK_F5:
             seleccionarOperador();
             break;
          default:
            break;
          }
    }
    
    private void jtbl_keyPressed(KeyEvent e) {
      seleccionarOperador();
    }
    
    /**
     * Sets row height to 35 and splits the given width across the seven weekday columns by fixed
     * fractions that add up to 1.0. With 680 the Sunday and Saturday columns get round(98.6) = 99,
     * Wednesday gets round(95.2) = 95, and the rest round(96.9) = 97, 681 in total because of
     * rounding.
     */
    private void AnchoColumnas(JTable jtblTabla,int anchoContenedor) {
      jtblTabla.setRowHeight(35);
        for (int i = 0; i < jtblTabla.getColumnCount(); i++){
          TableColumn column = jtblTabla.getColumnModel().getColumn(i);
              switch (i) {
                   case 0: 
                    column.setPreferredWidth(Math.round(anchoContenedor * 0.1450f));
                    break;
                    case 1: 
                    column.setPreferredWidth(Math.round(anchoContenedor * 0.1425f));
                    break;
                    case 2: 
                    column.setPreferredWidth(Math.round(anchoContenedor * 0.1425f));
                    break;
                    case 3: 
                    column.setPreferredWidth(Math.round(anchoContenedor * 0.1400f));
                    break;
                    case 4: 
                    column.setPreferredWidth(Math.round(anchoContenedor * 0.1425f));
                    break;
                    case 5: 
                    column.setPreferredWidth(Math.round(anchoContenedor * 0.1425f));
                    break;  
                    case 6: 
                    column.setPreferredWidth(Math.round(anchoContenedor * 0.1450f));
                    break;
               }
        }
    }

    //Cree el calendario
    private void Calendario(int pMes, int pAnho) {
        // Builds a fresh grid for pMes, 0 to 11, of year pAnho. A pMes of -1, as from a combo with
        // nothing selected, skips the fill and leaves the table unchanged.
        datos = new Object[6][7];
        int diasDeMes = 0;
        int celVacias = 0;
        GregorianCalendar Cal =
                new GregorianCalendar(pAnho, pMes, 1);
        if (pMes >= 0) {
            diasDeMes = diasPorMes[pMes];
            today = sesionVenta.getToDate();
            // February, index 1, gets a 29th day in leap years; for example 2 becomes index 1 with
            // 28 + 1 = 29 days.
            if (pMes == 1 && Cal.isLeapYear(pAnho)) {
                diasDeMes++;
            }
            // DAY_OF_WEEK runs from Sunday = 1, matching column 0 "Dom", so a month starting on
            // Wednesday (4) leaves 3 blank cells and puts day 1 under "Mie".
            celVacias = Cal.get(Cal.DAY_OF_WEEK) - 1;
            // The inner loop fills from the blank offset to Saturday and stops after the last day;
            // each new row then starts at column 0, so cells after the last day stay null.
            for (int i = 1, fila = 0; i <= diasDeMes;) {
                for (int j = celVacias; j < 7; j++) {
                    datos[fila][j] = i;
                    if (++i > diasDeMes) {
                        break;
                    }
                }
                fila++;
                celVacias = 0;
            }
            // Replaces all rows of the shared model in one call, then reapplies the column widths
            // and row height because setDataVector rebuilds the columns.
            xTabla.setDataVector(datos, dias);
            AnchoColumnas(jtblDias,680);
        }
    }
    
    /**
     * Clears clave, name and report, then shows the operator dialog. If getEvento() is false after
     * setVisible returns, the fields stay empty.
     */
    private void seleccionarOperador(){
      jTxtNumeroOperador.setText("");
      jTxtNombreOperador.setText("");
      jTextAreaDetalle.setText("");
      JDlgOperador jDlgOperador = new JDlgOperador(sesionVenta);
      jDlgOperador.setVisible(true);
      if (!jDlgOperador.getEvento()) {
         return;
      }
     // Looks up the operator at the row index held by the session and copies its clave and full
     // name into the two fields.
     jTxtNumeroOperador.setText(((TmsEstadoOperadoresV) sesionVenta.getTmsEstadoOperadoresV().get(sesionVenta.getFilaOperadorSeleccionado())).getClaveOperador());
     jTxtNombreOperador.setText(((TmsEstadoOperadoresV) sesionVenta.getTmsEstadoOperadoresV().get(sesionVenta.getFilaOperadorSeleccionado())).getOperadorNombreCompleto());
    }


    //Mustra Las Incidicnias por Dia
    public void showIncidenciaByDay() {
        // The clicked cell holds an Integer day; concatenating with "" turns it into text, and the
        // "null" case is already excluded by the click listener.
        String day = jtblDias.getValueAt(jtblDias.getSelectedRow(), jtblDias.getSelectedColumn()) + "";
        String cve_operador = jTxtNumeroOperador.getText();
        if (cve_operador.length() > 0) {
            setCursor(busyCursor);
            String agno = jCboAnho.getSelectedItem() + "";
            String mes = jCboMes.getSelectedItem() + "";
            // Converts the selected month name to its 1-based number by position in meses, so
            // "Marzo" becomes "3"; it is then zero-padded below.
            for (int i = 0; i < meses.length; i++) { //convertir mes
                if (meses[i].toString().equalsIgnoreCase(mes)) {
                    mes = (i + 1) + "";
                    break;
                }
            }
            // Pads single digits so the date has the dd/MM/yyyy shape, for example day 7, month 3
            // and year Y become "07/03/Y".
            if ((day.length() == 1)) {
                day = "0" + day;
            }
            if ((mes.length() == 1)) {
                mes = "0" + mes;
            }
            //armar Fecha
            String date = day + "/" + mes + "/" + agno;
            //Recuperando listado de Incidencias
            Vector Vincidencias = sesionVenta.getIncidenciasOperadorByDay(cve_operador, date);
            // Stays empty when the query returns null or no rows, so the report then holds only
            // corridas.
            String strIncidencias = "";
            if (Vincidencias != null && Vincidencias.size() > 0) {
                strIncidencias = "          I N C I D E N C I A S \n\n";
                strIncidencias += "    Incidencia                            Fecha Inicial                  Fecha Final                       Status               OBS" + "\n";
                Vector vincidencia = null;
                try {
                    String obs = "";
                    if (Vincidencias != null && Vincidencias.size() > 0) {
                        for (int i = 0; i < Vincidencias.size(); i++) {
                            // Each incidencia is a Vector read by position: 0 type, 1 start, 2
                            // end, 4 status and 3 observation. Only the observation may be null,
                            // shown as empty, and the type is padded to 25 characters for
                            // alignment.
                            vincidencia = (Vector) Vincidencias.elementAt(i);
                            obs = (vincidencia.elementAt(3) != null ? vincidencia.elementAt(3).toString() : "");
                            strIncidencias = strIncidencias + fillCadena(vincidencia.elementAt(0).toString(),25) + "       " +
                            vincidencia.elementAt(1).toString() + "          " +
                            vincidencia.elementAt(2).toString() + "             " +
                            vincidencia.elementAt(4).toString() + "         " + obs + "\n";
                        }
                    }
                } catch (Exception e) {
                    // A failure partway keeps the rows built so far; the cursor is reset here, and
                    // the corridas section is still appended below.
                    e.printStackTrace();
                    System.out.println("Error showIncidenciaByDay() en fechas" + e.getMessage());
                    setCursor(defaultCursor);
                }
                
            }

            //Recuperando Corridas
            if (strIncidencias.length() > 0) {
                // Two blank lines separate the incidencias from the corridas; if the checkbox is
                // off, getCorridasbyDay adds an empty string.
                jTextAreaDetalle.setText(strIncidencias + "\n\n" + getCorridasbyDay(cve_operador,date));
            } else {
                jTextAreaDetalle.setText(getCorridasbyDay(cve_operador,date));
            }
            setCursor(defaultCursor);

        } else{
            // No query runs without a clave; the cursor was never changed on this path.
            new JDlgAceptar("¡Verifique criterios de busqueda!", "<html>Debe de proporcinar la clave del operador.</html>", Color.RED);
        }

    }

    /**
     * Right-pads cadena with spaces up to longitud; a longer or equal string is returned unchanged,
     * so "ABC" at 5 becomes "ABC  " and a 30-character text stays at 30.
     */
    private String fillCadena(String cadena,int longitud) {
       int l = cadena.length();
       if (cadena.length()<longitud){
           for (int i=l;i<longitud;i++){
               cadena = cadena + " ";
           }
       }
       return cadena;
    }

    /**
     * Returns an empty string unless the checkbox is ticked and the session returns at least one
     * corrida for the operator and date.
     */
    public String getCorridasbyDay(String cve_operador,String fecha) {
       String strCorridas = "";
       if (jCheckCorridas.isSelected()){
         Vector Vcorridas = sesionVenta.getCorridasOperadorByDay(cve_operador,fecha);
           if(Vcorridas != null && Vcorridas.size()>0){
              Vector vcorrida = null;
              strCorridas = "C O R R I D A S \n \n";
              strCorridas +="     FECHA - HORA                                SERVICIO                              ORIGEN             DESTINO          AUTOBUS" + "\n";
              try{
                 if (Vcorridas != null && Vcorridas.size() > 0) {
                     for (int i = 0; i < Vcorridas.size(); i++) {
                         // Each corrida Vector is read by position: 0 date and time and 1 service,
                         // both padded to 25, then 2 origin, 3 destination and 4 bus, one line per
                         // corrida.
                         vcorrida = (Vector) Vcorridas.elementAt(i);
                           strCorridas = strCorridas + fillCadena(vcorrida.elementAt(0).toString(),25) + "         " +
                           fillCadena(vcorrida.elementAt(1).toString(),25) + "             " +
                           vcorrida.elementAt(2).toString() + "                " +
                           vcorrida.elementAt(3).toString() + "                       " +
                           vcorrida.elementAt(4).toString() + "\n";
                      }
                  }
            } catch (Exception e) {
                   e.printStackTrace();
                   System.out.println("Error getCorridasbyDay() en fechas" + e.getMessage());
                   setCursor(defaultCursor);
             }
         }
       }
        return strCorridas;
    }

    /**
     * Wraps the table's own prepareRenderer and forces an orange background onto the component it
     * returns.
     */
    public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int colIndex) {
        Component component = jtblDias.prepareRenderer(renderer, rowIndex, colIndex);
        component.setBackground(Color.ORANGE);
        return component;
    }

    /**
     * Renders the cell with "xx" in place of its value through the table's default renderer, cast
     * to DefaultTableCellRenderer, and gives it a light grey background.
     */
    public void getTableCellRendererComponent(JTable table, boolean hasFocus, int rowIndex, int colIndex) {
        boolean isSelected = table.isCellSelected(rowIndex, colIndex);
        DefaultTableCellRenderer defRender = (DefaultTableCellRenderer) table.getCellRenderer(rowIndex, colIndex);
        Component cellRenderer = defRender.getTableCellRendererComponent(table, "xx", isSelected, false, rowIndex, colIndex);
        cellRenderer.setBackground(Color.lightGray);
    }

   /**
    * Paints each calendar cell. The selected cell comes first, then the session's current day,
    * then the default black on white; since the renderer is shared, every path must set both
    * colours.
    */
   private class colorOperadoresRenderer1 extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column) {
            super.getTableCellRendererComponent(table, value, selected, focused, row, column);
            // Re-reads the session date on every paint and also overwrites the shared today field;
            // the same fixed positions are parsed as in jbInit.
            today = sesionVenta.getToDate();
            Object strDataTable = jtblDias.getValueAt(row,column);
        
            int dia = Integer.parseInt(today.substring(0, 2));
            int mes = Integer.valueOf(today.substring(3, 5));
            String ano = today.substring(6, 10);
            setFont(font_table);

            if(row == jtblDias.getSelectedRow() && column== jtblDias.getSelectedColumn()){
                   setBackground(colorDialogoActivo);
                    setForeground(Color.WHITE);
                  }else{
                     // Today's cell needs four matches: a non-blank cell, the year combo text, the
                     // month combo index equal to month - 1, and the day number as text, for
                     // example index 2 and "15" for day 15 of month 3.
                     if(strDataTable != null && jCboAnho.getSelectedItem().toString().equalsIgnoreCase(ano) && jCboMes.getSelectedIndex() == (mes-1) && strDataTable.toString().equalsIgnoreCase(dia + "")){
                          setBackground(colorhoybackg);
                          setForeground(colorhoyFont);
                       }else{
                          setForeground(Color.BLACK);
                           setBackground(Color.WHITE);
                          }
           }
            
           return this;
        }
    }

    //Captura de tecla
     public void keyPressed(KeyEvent e) {
        // The component name is parsed as an integer; with no component or no name, compo becomes
        // -3, and only compo 0 moves focus.
        int compo = (e.getComponent() != null && e.getComponent().getName() !=null ? Integer.valueOf(e.getComponent().getName()).intValue() : -3);
        switch (e.getKeyCode()) {
            // Left arrow cycles focus backwards: year to month, month to clave, clave to year,
            // redrawing when focus lands on a combo from the year or clave.
            case KeyEvent.VK_LEFT:
                switch(compo){
                       case 0:
                         if(jCboAnho.isFocusOwner()){
                            jCboMes.requestFocusInWindow();
                            UpdateCalendar();
                          }else{
                             if(jCboMes.isFocusOwner()){
                               jTxtNumeroOperador.requestFocusInWindow();
                             }else{
                               if(jTxtNumeroOperador.isFocusOwner()){
                                 jCboAnho.requestFocusInWindow();
                                 UpdateCalendar();
                                }
                            }
                       }
                       break;
                 default:
                    break;
                 }
                 break;
           // Right arrow cycles forwards: clave to month, month to year, year to clave, redrawing
           // when focus leaves the month or the year.
           case KeyEvent.VK_RIGHT:
                switch(compo){
                  case 0: 
                    if(jTxtNumeroOperador.isFocusOwner()){
                       jCboMes.requestFocusInWindow();
                   }else{
                    if(jCboMes.isFocusOwner()){
                       jCboAnho.requestFocusInWindow();
                       UpdateCalendar();
                   }else{
                    if(jCboAnho.isFocusOwner()){
                       jTxtNumeroOperador.requestFocusInWindow();
                       UpdateCalendar();
                    }
                }
           }
           break;
        default:
           break;
        }
        break;
           default:
            break;
        }
    }
     
    /**
     * Guards against empty combos, then clears the report and redraws from the selected month
     * index and the year item parsed as an int.
     */
    public void UpdateCalendar() {
       if (jCboMes.getItemCount() > 0 && jCboAnho.getItemCount() > 0) {
           jTextAreaDetalle.setText("");
           Calendario(jCboMes.getSelectedIndex(), Integer.valueOf(jCboAnho.getSelectedItem().toString()));
       }
    }
  
}
