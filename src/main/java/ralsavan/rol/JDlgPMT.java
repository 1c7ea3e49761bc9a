/*
 * Shows a modal monthly work program grid: the user picks service, company, month and year, and a
 * report string from SesionVenta is parsed into one row per operator and one column per day of the
 * month. Two tables share one scroll pane. jTblPMT1 is frozen as the row header (operator, name,
 * bus) and jTblPMT2 scrolls through the day cells. A selection listener keeps their rows in step,
 * and both renderers color each row from the category kept in dato1. Keys act according to the
 * component's name: "0" for the combos and "-1" for the tables and scroll pane. A report must be
 * generated (F3 or F12) before export (F5), because generation fills dato1, comentario and vMes,
 * which export and rendering read.
 */
package ralsavan.rol;

import DialogosIncidencias.JDlgAceptar;
import DialogosIncidencias.JDlgSiNo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import ralsavan.SesionVenta;
import ralsavan.entidad.TmsEmpresasTbl;
import ralsavan.entidad.TmsServiciosTbl;

/**
 * The same instance is registered as key listener on its components and as selection listener on
 * both tables' selection models.
 */
@SuppressWarnings("serial")
public class JDlgPMT extends JDialog implements KeyListener, ListSelectionListener {
	
	/**
	 * Five selectable years, filled in the constructor from one year before the session year to
	 * three after, so all five slots are used.
	 */
	private Object[] anhos = new Object[5];
	/**
	 * xA and xM hold the session year and 1-based month, kept so limpiaPMT can restore the combos.
	 */
	int xA=0;
	int xM=0;
	
	/**
	 * Shared wait cursor shown while a report is built or the export file is written;
	 * defaultCursor restores it on each exit path of those methods.
	 */
	public static Cursor busyCursor=Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
	public static Cursor defaultCursor=Cursor.getDefaultCursor();

	/**
	 * Order matters: the tables and viewport must exist before column widths and the row header
	 * are set, and pack() in initComponents gives the scroll pane the width that AnchoColumnas1
	 * scales from.
	 */
	public JDlgPMT(SesionVenta  pSesionVenta) {
		System.out.println(" ENTRANDO a JDlgPMT");

		this.sesionVenta=pSesionVenta;
		setModal(true);
		initComponents();
		insertaJTableInOtherJTable();
		AnchoColumnas1();
		estableceViewPort();
		centrarJDialog();

		for(int i=0;i<sesionVenta.getTmsServiciosTbl().size();i++){
			jCboServicio.addItem(((TmsServiciosTbl)sesionVenta.getTmsServiciosTbl().get(i)).getServicioNombre());
		}		
		for(int i=0;i<sesionVenta.getTmsEmpresasTbl().size();i++){
			jCboEmpresa.addItem(((TmsEmpresasTbl)sesionVenta.getTmsEmpresasTbl().get(i)).getEmpresaNombre());
		}

		jCboServicio.setSelectedIndex(0);
		jCboEmpresa.setSelectedIndex(0);

		// Overrides the "-2" set in initComponents, so F5 and ESC on the scroll pane act as they
		// do on the tables.
		jScpPMT.setName("-1");
		jCboServicio.requestFocusInWindow();
		
		// The session date is read by fixed positions, so it must have the year at characters 7 to
		// 10 and the month at 4 to 5.
		String vFcha=sesionVenta.getToDate();
		xA=Integer.valueOf(vFcha.substring(6, 10));
		xM=Integer.valueOf(vFcha.substring(3,5));

		// i runs from -1 to 3 and writes anhos[0..4] as xA-1 through xA+3.
		for(int i=-1;i<4;i++)	anhos[i+1]=xA+i;

		jCboAgno.removeAllItems();

		DefaultComboBoxModel defaultModel = new DefaultComboBoxModel(anhos);
		jCboAgno.setModel(defaultModel);

		// Selecting by value works because anhos holds boxed Integers equal to xA.
		jCboAgno.setSelectedItem(xA);

		// Must run after the year combo has its model, since it parses the selected year; it also
		// creates cal, without which ultimoDiaMes does nothing.
		datosGralFecha();

		// The combo index is 0-based, so month 3 from the date selects index 2, "Marzo".
		jCboMes.setSelectedIndex(xM-1);
	}

	private void initComponents() {

		jLabel1 = new JLabel();
		jCboServicio = new JComboBox();
		// Disabling focus traversal keys stops Tab from moving focus out of the combo; the arrow
		// keys in keyPressed move between combos instead.
		jCboServicio.addKeyListener(this);
		jCboServicio.setFocusTraversalKeysEnabled(false);
		
		jLabel2 = new JLabel();
		jCboEmpresa = new JComboBox();
		jCboEmpresa.addKeyListener(this);
		jCboEmpresa.setFocusTraversalKeysEnabled(false);
		
		jLabel3 = new JLabel();
		jCboMes = new JComboBox();
		jCboMes.addKeyListener(this);
		jCboMes.setFocusTraversalKeysEnabled(false);

		jScpPMT = new JScrollPane();
		jScpPMT.addKeyListener(this);
		jScpPMT.setFocusTraversalKeysEnabled(false);
		
		jLabel4 = new JLabel();
		
		jLabel5 = new JLabel();
		jCboAgno = new JComboBox();
		jCboAgno.addKeyListener(this);
		jCboAgno.setFocusTraversalKeysEnabled(false);
		// The name "0" marks the combos for keyPressed: F3 generates a report and ESC offers to
		// close only when one of them has the key event.
		jCboAgno.setName("0");

		// The window button does nothing, so closing goes through the ESC confirmation in
		// keyPressed.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("Programa Mensual de Trabajo");

		jLabel1.setFont(new Font("Tahoma", Font.BOLD, 11)); 
		jLabel1.setText("Servicio:");

		jCboServicio.setFont(new Font("Tahoma", Font.BOLD, 11)); 
		jCboServicio.setName("0");

		jLabel2.setFont(new Font("Tahoma", Font.BOLD, 11)); 
		jLabel2.setText("Empresa:");

		jCboEmpresa.setFont(new Font("Tahoma", Font.BOLD, 11)); 
		jCboEmpresa.setName("0");
		
		jLabel3.setFont(new Font("Tahoma", Font.BOLD, 11)); 
		jLabel3.setText("Mes:");

		jCboMes.setFont(new Font("Tahoma", Font.BOLD, 11)); 
		jCboMes.setModel(new DefaultComboBoxModel(new String[] { "Enero", "Febrero", "Marzo",  "Abril", "Mayo",  "Junio", "Julio",  "Agosto", "Septiembre", "Octubre", 
                "Noviembre", "Diciembre" }));
		jCboMes.setName("0");
		jCboMes.setSelectedIndex(0);
		
		jScpPMT.setName("-2");

		jLabel4.setFont(new Font("Tahoma", Font.BOLD, 11)); 
		jLabel4.setText("<HTML><FONT COLOR=FF0000>F3</FONT> Generar Programa Mensual de Trabajo | <FONT COLOR=FF0000>Doble Clic</FONT> Mostrar observaciones | <FONT COLOR=FF0000>F5</FONT> Exportar datos a Excel | <FONT COLOR=FF0000>ESC</FONT> Cerrar Ventana</HTML>");
		
		jLabel5.setFont(new Font("Tahoma", Font.BOLD, 11)); 
		jLabel5.setText("A\u00f1o:");

		// The row of filter combos sits above the scroll pane, which takes all extra width and
		// height; the key legend in jLabel4 spans the bottom.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.LEADING)
				.add(jLabel4,GroupLayout.DEFAULT_SIZE, 872, Short.MAX_VALUE)
				.add(GroupLayout.TRAILING, layout.createSequentialGroup()
						.addContainerGap()
						.add(layout.createParallelGroup(GroupLayout.TRAILING)
								.add(GroupLayout.LEADING, jScpPMT,GroupLayout.DEFAULT_SIZE, 852, Short.MAX_VALUE)
								.add(GroupLayout.LEADING, layout.createSequentialGroup()
										.add(jLabel1) 
										.addPreferredGap(LayoutStyle.RELATED)
										.add(jCboServicio, GroupLayout.PREFERRED_SIZE, 222, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.RELATED)
										.add(jLabel2) 
										.addPreferredGap(LayoutStyle.RELATED)
										.add(jCboEmpresa, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.RELATED)
										.add(jLabel3) 
										.addPreferredGap(LayoutStyle.RELATED)
										.add(jCboMes, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE)
										.add(16,16,16)
										.add(jLabel5)
										.add(16,16,16)
										.add(jCboAgno, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE)
										))
										.addContainerGap())
				);

		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
						.addContainerGap()
						.add(layout.createParallelGroup(GroupLayout.BASELINE)
								.add(jLabel1) 
								.add(jCboServicio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.add(jLabel2) 
								.add(jLabel3) 
								.add(jCboEmpresa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.add(jCboMes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.add(jLabel5)
								.add(jCboAgno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								)
								.addPreferredGap(LayoutStyle.RELATED)
						.add(jScpPMT,GroupLayout.DEFAULT_SIZE,541 , Short.MAX_VALUE)
									.addPreferredGap(LayoutStyle.RELATED)
						.add(jLabel4)
						
						));
		pack();
	}
	
	/**
	 * Builds a frozen-column grid: jTblPMT2 fills the scroll pane's main viewport while jTblPMT1
	 * sits in a separate viewport used as the row header, so horizontal scrolling moves only the
	 * day columns and vertical scrolling moves both.
	 */
	private void insertaJTableInOtherJTable(){
		jTblPMT2 = new JTable();
		jTblPMT2.setName("-1");
		jTblPMT2.setDefaultRenderer(Object.class,new colorOperadoresRenderer1());
		jTblPMT2.addKeyListener(this);
		jTblPMT2.setFocusTraversalKeysEnabled(false);
		jTblPMT2.setModel(xTabla2);
		// Equal row heights keep the two tables' rows aligned; 36 pixels leave room for the two
		// lines a day cell shows when it has both an activity and runs.
		jTblPMT2.setRowHeight(36);
		
		jTblPMT1 = new JTable();
		jTblPMT1.setName("-1");
		jTblPMT1.setRowHeight(36);
		jTblPMT1.setDefaultRenderer(Object.class,new colorOperadoresRenderer());
		jTblPMT1.addKeyListener(this);
		jTblPMT1.setFocusTraversalKeysEnabled(false);
		jTblPMT1.setModel(xTabla1);
		
		jTblPMT2.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				jTblPMT2_mouseClicked(e);
			}
		});
		
        jTblPMT1.setFont(new Font("Dialog", Font.BOLD, 11));
        jTblPMT2.setFont(new Font("Dialog", Font.BOLD, 11));
        
        jTblPMT1.setBackground(new Color(251,251,251));
        jTblPMT2.setBackground(Color.WHITE);
        
        jTblPMT1.getTableHeader().setFont(new Font("Dialog", Font.BOLD, 11));
        jTblPMT2.getTableHeader().setFont(new Font("Dialog", Font.BOLD, 11));
        
        jTblPMT1.getTableHeader().setBackground(new Color(236,233,216));
        jTblPMT2.getTableHeader().setBackground(new Color(236,233,216));
        
        jTblPMT1.getTableHeader().setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        jTblPMT2.getTableHeader().setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        
        jTblPMT1.getTableHeader().setReorderingAllowed(false);
        jTblPMT2.getTableHeader().setReorderingAllowed(false);
        
        jTblPMT1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);   
        jTblPMT2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        
        jTblPMT1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTblPMT2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
		jTblPMT1.getSelectionModel().addListSelectionListener(this);
		jTblPMT2.getSelectionModel().addListSelectionListener(this);
		
        jScpPMT.getViewport().add(jTblPMT2, null);
        
		viewport=new JViewport();   
		viewport.setView(jTblPMT1); 
		viewport.setPreferredSize(jTblPMT1.getPreferredSize());   
		viewport.setMaximumSize((jTblPMT1.getPreferredSize()));   
		
		jScpPMT.setRowHeaderView(viewport);
		// Placing jTblPMT1's header in the upper-left corner lines it up with jTblPMT2's header,
		// because a row header view gets no column header of its own.
		jScpPMT.setCorner(JScrollPane.UPPER_LEFT_CORNER, jTblPMT1.getTableHeader());   
	}

	/**
	 * Called again after each model change, because setDataVector and new column widths change
	 * jTblPMT1's preferred size, and the row header viewport must follow it.
	 */
	private void estableceViewPort(){
		viewport.setView(jTblPMT1); 
		viewport.setPreferredSize(jTblPMT1.getPreferredSize());   
		jScpPMT.setRowHeaderView(viewport);
		jScpPMT.setCorner(JScrollPane.UPPER_LEFT_CORNER, jTblPMT1.getTableHeader());  
	}

	private void jTblPMT2_mouseClicked(MouseEvent e) {
		// Only a left double click opens the comment dialog, and it uses jTblPMT2's selected cell
		// as the index into comentario.
		if (e.getButton()==MouseEvent.BUTTON1 && e.getClickCount() == 2) {
			jwinDetRol  = new JDlgComentarios(comentario[jTblPMT2.getSelectedRow()][jTblPMT2.getSelectedColumn()]);	
		}
	}

	private void AnchoColumnas1(){
		// Scales the three frozen columns from 40% of the scroll pane width: a width of 860 gives
		// 344, which the factors 0.18, 0.66 and 0.16 split into 62, 227 and 55 pixels.
		int anchoContenedor=(int)(jScpPMT.getWidth()*.40);  
		TableColumn column = null;  

		for(int i=0;i<jTblPMT1.getColumnCount();i++){
			column = jTblPMT1.getColumnModel().getColumn(i);  
			switch(i){
			case 0: column.setPreferredWidth(Math.round(anchoContenedor*.18f));	break;//Operador
			case 1: column.setPreferredWidth(Math.round(anchoContenedor*.66f));	break;//Nom
			case 2: column.setPreferredWidth(Math.round(anchoContenedor*.16f));	break;//ECO
				
			}

		}   
	}

	/**
	 * Day headers are the numbers 1 to ultimo_dia_mes, so a 30-day month gives 30 columns headed 1
	 * to 30; ultimoDiaMes must have run first.
	 */
	public void construyeEncabezadoDias(){
		encabezado2 = new Object[ultimo_dia_mes];
		for(int i=0;i<ultimo_dia_mes;i++) encabezado2[i]=i+1;
	}

	/**
	 * Clamps the dialog size to the screen before halving the difference, so an oversized dialog
	 * lands at the top-left corner rather than at negative coordinates.
	 */
	private void centrarJDialog(){
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = getSize (); 
		if (frameSize.height > screenSize.height) frameSize.height = screenSize.height; 
		if (frameSize.width > screenSize.width) frameSize.width = screenSize.width; 
		setLocation ((screenSize.width - frameSize.width)/2, 
				(screenSize.height - frameSize.height)/2); 

	}

	private void datosGralFecha()
	{
        cal = GregorianCalendar.getInstance();
        anho=Integer.parseInt(jCboAgno.getSelectedItem().toString());
	}

	/**
	 * mes is a 0-based combo index, matching Calendar's month numbering. From it the method sets
	 * ultimo_dia_mes and vMes, the "MM/yyyy" key passed to obtenerPMT: index 1 in a leap year
	 * gives 29 days and "02/" plus the year, while index 10 gives "11/" with no padding.
	 */
	private void ultimoDiaMes(int mes)
	{
		if (cal == null) return;   

		anho=Integer.parseInt(jCboAgno.getSelectedItem().toString());
		// A negative index, meaning no selection, is treated as January.
		mes=(mes<0?0:mes);
		// Setting day 1 keeps the calendar inside the chosen month, and getActualMaximum then
		// returns that month's length, leap years included.
		cal.set(anho, mes,1);
		ultimo_dia_mes=cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		vMes=String.valueOf(mes+1);
		vMes=((vMes.length()==1?"0"+vMes:vMes)+"/"+anho);
	}

	public void keyTyped(KeyEvent e) {
	}


	public void keyPressed(KeyEvent e) {

		// The component's name, parsed as an integer, selects the action: "0" for the combos, "-1"
		// for the tables and scroll pane, and -3 when there is no component or no name.
		int compo=(e.getComponent()!=null && e.getComponent().getName()!=null?Integer.valueOf(e.getComponent().getName()):-3);

		switch (e.getKeyCode()) {
		case KeyEvent.VK_F3: switch(compo){
		case 0: 
			generaReporte();
			break;
		default:
		}break;
		case KeyEvent.VK_F5: switch(compo){
		case -1: 
			ExportarAExcel();
			break;
		default:
		}break;
		// F12 generates a report from any component carrying this listener, unlike F3, which works
		// only on a combo.
		case KeyEvent.VK_F12:
			generaReporte();
			break;
		// ESC on a combo asks before closing; on the tables or scroll pane it only clears the grid
		// and resets the filters.
		case KeyEvent.VK_ESCAPE: switch(compo){
		case 0: 
			DialogoSiNo=new JDlgSiNo("TMS Venta.",
					"<html>Confirme,<br>¿Desea cerrar la ventana?</html>");
			if(!DialogoSiNo.getResultado())	return;
			dispose();
			break;
		default:
			limpiaPMT();
			break;
		}break;
		// The right and left arrows cycle focus through the four combos in a ring: service,
		// company, month, year and back to service.
		case KeyEvent.VK_RIGHT: switch(compo){
		case 0: 
			if(jCboServicio.isFocusOwner()) 		jCboEmpresa.requestFocusInWindow();
			else if(jCboEmpresa.isFocusOwner()) 	jCboMes.requestFocusInWindow();
			else if(jCboMes.isFocusOwner()) 		jCboAgno.requestFocusInWindow();
			else if(jCboAgno.isFocusOwner()) 		jCboServicio.requestFocusInWindow();
			
			break;
		default:
		}break;
		case KeyEvent.VK_LEFT: switch(compo){
		case 0: 
			if(jCboServicio.isFocusOwner()) 		jCboAgno.requestFocusInWindow();
			else if(jCboEmpresa.isFocusOwner()) 	jCboServicio.requestFocusInWindow();
			else if(jCboMes.isFocusOwner()) 		jCboEmpresa.requestFocusInWindow();
			else if(jCboAgno.isFocusOwner()) 		jCboMes.requestFocusInWindow();
			
			break;
		default:
		}break;
		}
	}

	/**
	 * Flow: confirm, compute the month key, fetch the report from the session by company and
	 * service names, parse it, then resize and reattach the frozen columns and select the first
	 * row; a parse failure clears the grid.
	 */
	public void generaReporte(){
		DialogoSiNo=new JDlgSiNo("TMS Venta.",
				"<html>Confirme,<br>¿Desea calcular el programa mensual de trabajo?</html>");
		if(!DialogoSiNo.getResultado())	return;

		this.setCursor(busyCursor);
		if (jCboEmpresa.getSelectedIndex()>=0 && jCboServicio.getSelectedIndex()>=0 && jCboMes.getSelectedIndex()>=0){
			// Must run before obtenerPMT and ConstruyePMT, because it sets vMes and the day count
			// that both rely on.
			ultimoDiaMes(jCboMes.getSelectedIndex());

			String x=sesionVenta.obtenerPMT(vMes,jCboEmpresa.getSelectedItem().toString(),jCboServicio.getSelectedItem().toString());


			if(!ConstruyePMT(x)){
				limpiaPMT();
				DialogoAceptar=new JDlgAceptar("TMS Venta.",
						"La consulta no genero resultados.",Color.RED);
				this.setCursor(defaultCursor);
				return;
			}

			// setDataVector rebuilds the table columns and discards earlier widths, so the widths
			// and the row header viewport are set again here.
			AnchoColumnas1();

			estableceViewPort();

			// Selecting row 0 here also selects it in jTblPMT1 through valueChanged.
			if(jTblPMT2.getModel().getRowCount()>0) jTblPMT2.setRowSelectionInterval(0, 0);

			jTblPMT2.requestFocusInWindow();
			this.setCursor(defaultCursor);

		}		
		else {
			DialogoAceptar=new JDlgAceptar("TMS Venta.",
					"La consulta no genero resultados.",Color.RED);
			this.setCursor(defaultCursor);
		}
	}

	public void keyReleased(KeyEvent e) {
	}

	/**
	 * Resets both tables to zero rows with placeholder headers, then returns the filters to the
	 * session's year and month; dato1 and comentario keep the last report's values.
	 */
	private void limpiaPMT(){

		encabezado1[0]= "Operador"; 
		encabezado1[1]= "Nombre";   
		encabezado1[2]= "Autobus"; 

		// A null data vector gives an empty model with the given column names.
		xTabla1.setDataVector(null, encabezado1);

		this.encabezado2 = new Object[1];
		encabezado2[0]="Dias";
		xTabla2.setDataVector(null, encabezado2);

		AnchoColumnas1();
		estableceViewPort();

		jCboServicio.setSelectedIndex(0);
		jCboEmpresa.setSelectedIndex(0);
		jCboAgno.setSelectedItem(xA);
		jCboMes.setSelectedIndex(xM-1);
	}

	//Obtiene el contenido de las Incidencias y Corridas.
	private boolean ConstruyePMT(String strMpt){

		// Expected input: rows separated by "|", each "header&days"; the header is
		// "operator,bus,category" and the days part holds one comma-separated "incidence;runs"
		// entry per day of the month. Any exception, such as too few day entries, is caught and
		// returns false.
		if(strMpt==null || strMpt.trim().length()==0) return false;
		System.out.println("-*************** Si hay datos para el reporte mensual ");

		// Every literal "null" becomes a blank before splitting, so a missing field stays a token
		// and the fields after it keep their place; a blank day counts as no incidence and no runs.
		strMpt=strMpt.replaceAll("null", " ");

		try{	
			StringTokenizer tfilas = new StringTokenizer(strMpt,"|");
			// The row count is taken before any row is consumed, so all three arrays get one slot
			// per "|" row; dato1 has a fourth column for the category used by the renderers.
			dato1 = new Object[tfilas.countTokens()][4];
			dato2 = new Object[tfilas.countTokens()][this.ultimo_dia_mes];
			comentario = new String[tfilas.countTokens()][this.ultimo_dia_mes];

			// Comments start empty so that the += and equals("") checks below work.
			for(int i=0;i<comentario.length;i++){
				for(int j=0;j<this.ultimo_dia_mes;j++){
					comentario[i][j]="";
				}
			}
			int i=0;
			String[] z=null;
			while(tfilas.hasMoreTokens()) {
				StringTokenizer tdato = new StringTokenizer(tfilas.nextToken(),"&");
				String enc=tdato.nextToken();
				// A row without an "&" part rejects the whole report.
				if(!tdato.hasMoreTokens()) return false;
				String det=tdato.nextToken();

				StringTokenizer tenc = new StringTokenizer(enc,",");
				String operador=tenc.nextToken();
				String autobus =tenc.nextToken();
				String categoria=tenc.nextToken();

				dato1[i][0] = operador;   
				// The name column comes from a session lookup by operator id, not from the report
				// string.
				dato1[i][1] = sesionVenta.getNombreOperador(operador);
				dato1[i][2] = autobus;
				dato1[i][3] = categoria;
				
				StringTokenizer tdet= new StringTokenizer(det,",");
				for(int j=0;j<this.ultimo_dia_mes;j++){
					String detdia=tdet.nextToken();
					// A blank day becomes "SINC;SCOR", the markers for no incidence and no runs.
					StringTokenizer tact = new StringTokenizer(detdia.trim().length()==0?"SINC;SCOR":detdia,";");
					String inci=tact.nextToken();
					String ccor=tact.nextToken();					

					// Example: the day "5-VACIO-Late;SCOR" shows the activity for id 5 with the
					// comment "Late"; the day "SINC;3-7" shows "2 corridas" with the comment "3,
					// 7".
					if(!inci.equals("SINC")){

						z=obtieneIncDia(inci);
						// The first incidence field must be a numeric activity id; anything else
						// throws, and the whole report is rejected.
						dato2[i][j]=sesionVenta.getActividad(Long.valueOf(z[0]));
						comentario[i][j]+=z[1];
					}else dato2[i][j]="-";
					
					if(!ccor.equals("SCOR")){
						z=obtieneCCorDia(ccor);
						// "-" marks a cell with no incidence, so the run count either replaces it
						// or goes on a second line.
						dato2[i][j]=(dato2[i][j].toString().equals("-")?z[0]:dato2[i][j].toString()+"<br>"+z[0]);
						comentario[i][j]=(comentario[i][j].equals("")?z[1]:comentario[i][j]+"<br>"+z[1]);
					}								

					// Cells with content are wrapped in html so that <br> renders as a line break;
					// empty days stay a plain "-".
					dato2[i][j]=(dato2[i][j].toString().equals("-")?"-":"<html>"+dato2[i][j].toString()+"</html>");
				}
				i++;			
			}
			this.construyeEncabezadoDias();
			// setDataVector copies the arrays into the model and cuts each row to the header
			// count, so the category column stays only in dato1, where the renderers read it.
			xTabla1.setDataVector(dato1,encabezado1);
			xTabla2.setDataVector(dato2,encabezado2);	
			return true;
		}catch(Exception ex){
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Splits "id-first-second", treats "VACIO" as empty, and returns the id with both details
	 * joined into x[1]: "5-A-B" gives "A<br>B" and "5-VACIO-B" gives "B". Fewer than three parts
	 * throws, which ConstruyePMT turns into a rejected report.
	 */
	private String[] obtieneIncDia(String info){
		String[] x=new String[3];//Almacena  el id de las incidencias , el detalle;

		StringTokenizer inci = new StringTokenizer(info,"-");
		x[0]=inci.nextToken();
		x[1]=inci.nextToken();
		x[2]=inci.nextToken();

		// When both details are VACIO, x[2] keeps "VACIO", but the caller reads only x[0] and
		// x[1].
		if(x[1].equals("VACIO")&&x[2].equals("VACIO")){
			x[1]="";
			return x;
		}else{
			if(x[1].equals("VACIO"))x[1]="";
			if(x[2].equals("VACIO"))x[2]="";
			else x[1]=(x[1].equals("")?x[2]:x[1]+"<br>"+x[2]);
		}

		return x;
	}	

	/**
	 * Each "-"-separated token is one run: "3-7-9" gives "3 corridas" and "3, 7, 9". Input made
	 * only of "-" has no tokens and gives two empty strings.
	 */
	private String[] obtieneCCorDia(String info){

		StringTokenizer ccor = new StringTokenizer(info,"-");

		String[] x=new String[2];//Almacena el numero de corridas y su lista

		if(ccor.countTokens()<=0){
			x[0]="";
			x[1]="";
		}else{	
			x[0]=ccor.countTokens()+" corridas";
			x[1]="";
			while(ccor.hasMoreTokens())
				x[1]+=ccor.nextToken()+", ";
			// Drops the trailing ", " left by the loop.
			x[1]=x[1].substring(0, x[1].length()-2);
		}
		
		return x;
	}	

	private void ExportarAExcel(){//Exporta el programa mensual a excel.

		// Rows are read by index from both tables and from comentario, which line up because
		// ConstruyePMT fills all three from the same report rows.
		if (jTblPMT2.getRowCount()<=0){	
			DialogoAceptar=new JDlgAceptar("TMS Venta.",
					"No existen datos a exportar.",Color.RED);
			return;
		}

		this.setCursor(busyCursor);

		String sCad="";

		//-----------Encabezado
		sCad+="Operador "+ "\t"+"Nombre "+ "\t"+"Autobus "+ "\t";
		for(int k=0;k<this.encabezado2.length;k++)
			sCad+=encabezado2[k] + "\t";
		sCad+="\n";

		//CUERPO:	
		for(int i=0;i<jTblPMT2.getRowCount();i++){
			//Columnas del jTblPMT1
			for( int j=0;j<jTblPMT1.getColumnCount();j++)		sCad+=jTblPMT1.getValueAt(i,j) + "\t" ;

			//Columnas del jTblPMT2
			for( int j=0;j<jTblPMT2.getColumnCount();j++){
			// Html markup is stripped, line breaks become "-", and the cell's comment follows
			// after a space, so "<html>Act<br>2 corridas</html>" with the comment "3, 7" exports
			// as "Act-2 corridas 3, 7".
			String valor1=jTblPMT2.getValueAt(i,j).toString().
												replaceAll("<html>","").
												replaceAll("</html>","").
												replaceAll("<br>","-");
			String valor2=comentario[i][j].replaceAll("<br>","-");
			String valor=valor1+" "+valor2;
			sCad+=valor + "\t" ;
			}
			sCad+="\n";
		}

		// Writes tab-separated text with an .xls extension to the user home folder, joined with
		// the platform's separator. vMes is null until a report has been generated.
		String lastfile_name = File.separator+"PMT_Mes_"+this.vMes.replace("/","_")+".xls";

		// Example: vMes "03/" plus the year gives a file named PMT_Mes_03_ plus the year and
		// ".xls" in the home folder; an existing file of that name is overwritten.
		String curDir = System.getProperty("user.home");
		String SalidaImpresion=curDir+lastfile_name;
		boolean bandera=false;

		try {
			FileOutputStream os = new FileOutputStream(SalidaImpresion);
			PrintStream ps =new PrintStream(os); 
			ps.print(sCad);
			ps.flush();
			os.close();
			// bandera becomes true only after the stream closes without an exception, so any write
			// failure leads to the error dialog.
			bandera=true;

		}catch ( FileNotFoundException fsctex ) {
			fsctex.printStackTrace();
		}catch ( Exception sctex ) {
			sctex.printStackTrace();
		}

		if(!bandera){
			DialogoAceptar=new JDlgAceptar("TMS Venta.",
					"No fue posible crear el archivo de Excel.",Color.RED);
			this.setCursor(defaultCursor);
			return;
		}
		else{
			DialogoAceptar=new JDlgAceptar("TMS Venta.","<HTML>Los datos fueron exportados en  "+SalidaImpresion+"<br> correctamente.</HTML>",Color.BLACK);
			this.setCursor(defaultCursor);
		}

	}

	/**
	 * Mirrors the row selection between the tables. The echo from the other table selects a row
	 * that is already selected, so the selection model reports no change and the calls do not
	 * recurse.
	 */
	public void valueChanged(ListSelectionEvent e) {
		ListSelectionModel source = (ListSelectionModel)e.getSource();
		int row;
		
		if(source==jTblPMT1.getSelectionModel()){
			if((row=jTblPMT1.getSelectedRow())<0) return;
			jTblPMT2.setRowSelectionInterval(row, row);
		}else{
			if((row=jTblPMT2.getSelectedRow())<0) return;
			jTblPMT1.setRowSelectionInterval(row, row);
		}
	}	
	
	private class colorOperadoresRenderer extends DefaultTableCellRenderer { 
		public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column) { 

			// super sets the base look and border for this cell; the background is then overridden
			// by category, so a selected row in jTblPMT1 shows only through the border set below.
			super.getTableCellRendererComponent(table, value, selected, focused, row, column); 

			// color de fondo segun la categoria de la fila
			if (dato1[row][3].equals("0")) setBackground(new Color(251,251,251));
			else if(dato1[row][3].equals("1")) setBackground(new Color(51,255,51));
			else if(dato1[row][3].equals("2")) setBackground(new Color(255,51,51));
			else setBackground(new Color(251,251,251));
			
			setHorizontalAlignment(SwingConstants.CENTER);
			
			// One renderer instance draws every cell and super resets the border on each call, so
			// the line border appears only on the selected row's cells.
			if(row==jTblPMT1.getSelectedRow()) setBorder(lb);		

			return this; 
		} 
	} 

	private class colorOperadoresRenderer1 extends DefaultTableCellRenderer {  
		public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column) { 
		
			super.getTableCellRendererComponent(table, value, selected, focused, row, column); 
			
			// color de fondo segun la categoria de la fila
			if (dato1[row][3].equals("0")) setBackground(Color.WHITE);
			else if(dato1[row][3].equals("1"))  setBackground(new Color(153,255,153));
			else if(dato1[row][3].equals("2"))  setBackground(new Color(255,153,153));
			else setBackground(Color.WHITE);
			
			// The selected cell gets the highlight color with white text; other cells set black
			// text explicitly because the reused component may still carry white from the
			// highlighted cell.
			if(row==jTblPMT2.getSelectedRow() && column==jTblPMT2.getSelectedColumn()) {
				
				setBackground(colorDialogoActivo);
				setForeground(Color.WHITE);
			}
			else {
				setForeground(Color.BLACK);				
				if(row==jTblPMT2.getSelectedRow()) setBorder(lb);		
			}
			return this; 
		} 
	} 
	
	
	/**
	 * Field initializers run in textual order before the constructor body, so the models below
	 * already exist when insertaJTableInOtherJTable attaches them.
	 */
	private JTable jTblPMT2=null;
	private JViewport viewport=null;
	private JTable jTblPMT1=null;
	private Object[] encabezado1 = {
			"Operador", 
			"Nombre",  
			"Autobus",
	};

	/**
	 * One row per operator: id, name, bus and category, where "1" and "2" pick the row color and
	 * any other value the default. It is kept after setDataVector because the models hold only the
	 * first three values.
	 */
	private Object[][] dato1=null;

    /**
     * Created with null data, so the table starts with zero rows and the renderers, which index
     * dato1, are not called before a report exists.
     */
    private DefaultTableModel xTabla1 = new DefaultTableModel(dato1, encabezado1) {
        public boolean isCellEditable(int row, int col) {
            return false;
        }

    };
	
    private Object[] encabezado2 = {
			"Dias",
	};
	/**
	 * Cell text per operator and day, with one column per day of the month.
	 */
	private Object[][] dato2=null;

	private DefaultTableModel xTabla2 = new DefaultTableModel(dato2, encabezado2) {
        public boolean isCellEditable(int row, int col) {
            return false;
        }

    };

	/**
	 * Detail text per cell, with the same shape as dato2; it is shown on double click and appended
	 * on export.
	 */
	private String[][] comentario=null;

	private JLabel jLabel1;
	private JComboBox jCboServicio;

	private JLabel jLabel2;
	private JComboBox jCboEmpresa;

	private JLabel jLabel3;
	private JComboBox jCboMes;
	private JScrollPane jScpPMT;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JComboBox jCboAgno;

	private Calendar cal;
	/**
	 * Number of days in the chosen month; 0 until ultimoDiaMes runs.
	 */
	private int ultimo_dia_mes;
	private int anho;
	/**
	 * "MM/yyyy" key of the last generated month, sent to obtenerPMT and used in the export file
	 * name.
	 */
	private String vMes;
	
	private JDlgComentarios jwinDetRol; 

	private SesionVenta sesionVenta;

	private JDlgSiNo DialogoSiNo=null;
	private JDlgAceptar DialogoAceptar=null;

	private Color colorDialogoActivo=new Color(96,192,255);// color de la celda seleccionada
	private LineBorder lb = new LineBorder(colorDialogoActivo,1,false);// borde de la fila seleccionada
}
