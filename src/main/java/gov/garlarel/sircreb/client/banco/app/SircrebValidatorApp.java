/*
 * An AWT window collects a declaration's year, month, ten-day tramo, record count and total
 * amount, and lets the user pick a file, then checks that file against those figures. The
 * constructor builds a fixed-position form, and each button routes through actionPerformed by its
 * action command. On "validar", validar turns the fields into a DeclaracionJuradaVO, reads the
 * file (unzipping it first if it is a zip), picks a parser by period and, if parsing passes,
 * writes a compressed copy. Any exception is caught in actionPerformed and shown as a message,
 * translated through the loaded properties.
 */
package gov.garlarel.sircreb.client.banco.app;

import gov.garlarel.sircreb.client.banco.util.DJ2Version2Parser;
import gov.garlarel.sircreb.client.banco.util.DJ2Version3Parser;
import gov.garlarel.sircreb.client.banco.util.DJParser;
import gov.garlarel.sircreb.client.banco.util.DJVersion1Parser;
import gov.garlarel.sircreb.client.banco.util.UtilFile;
import gov.garlarel.sircreb.exceptions.SRBException;
import gov.garlarel.sircreb.exceptions.SRBValidationException;
import gov.garlarel.sircreb.model.custom.DeclaracionJuradaVO;
import gov.garlarel.sircreb.model.custom.Periodo;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.Properties;

public class SircrebValidatorApp extends Frame implements ActionListener{
    /**
     * Directory the file dialog opens in; it is updated to whatever directory the user last
     * browsed to.
     */
    private String directory;
    private String titulo="SIRCREB - SIRCUPA - DDJJ - Aplicativo validador - v2.";
    /**
     * Appended to the window title and passed to compressFile.
     */
    private long version = 10;

    private TextField anioField;
    private SizedTextField mesField;    
    private TextField tramoField;    
    private TextField cantidadField;    
    private TextField montoTotalField;
    private TextField fileNameField;
   
    private Font font1 = new Font("MonoSpaced", Font.BOLD, 14);
    private Font font2 = new Font("MonoSpaced", Font.PLAIN, 12);
    
    private Dialog dialog;
    
    private Button openfileButton;
    private Button validarButton;
    private Button cerrarButton;

    /**
     * Maps exception message keys to user-facing text; translateException reads it.
     */
    private Properties errorMessages = new Properties();

    public SircrebValidatorApp() {
    	this(null, null);
    }
 
    public SircrebValidatorApp(String filename) {
    	this(null, filename);
    }

    public SircrebValidatorApp(String directory, String filename) {
    	
    	try {
			// getResourceAsStream looks up the bundle on the classpath; if the load fails with an
			// IOException, the trace is printed and every message then falls back to its raw key.
			errorMessages.load(this.getClass().getClassLoader().getResourceAsStream("gov/garlarel/sircreb/client/banco/resources/ApplicationResources.properties"));
		} catch (IOException e) {
			e.printStackTrace();
		}    		  
    	
    	super.setTitle(titulo+version);    	  
    	super.setLayout(new FlowLayout());
    	
        Panel mainPanel = new Panel();
        // A null layout makes each component's setBounds the final position, so all coordinates
        // below are absolute.
        mainPanel.setLayout(null);
    	mainPanel.setSize(600,320);
    	
    	File f;
    	// x and y offset every row; with y=-20 the first row (y+50) sits at 30 pixels.
    	int x=20, y=-20;
    	Dimension d = getToolkit().getScreenSize();
        setLocation(d.width/3, d.height/3);
        
    
        // Closing the window ends the whole JVM, not just this frame.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
                System.exit(0);
            }
        });
        
        // With no directory given, an absolute filename is split into its parent and name. Any
        // other case, including a relative name, resolves against the working directory.
        if (directory == null) {
	        if ( filename != null && (f = new File(filename)).isAbsolute() ) {
	            directory = f.getParent();
	            filename = f.getName();
	        } else	directory = System.getProperty("user.dir");
        }    
        this.directory = directory;
       		
       	  
    	Label anioLabel = new Label("A\u00f1o:");
        anioLabel.setBounds(x+122, y+50, 30,20);
        anioField = new TextField("",4);
        anioField.setFont(font2);
        anioField.setEditable(true);
        anioField.setBounds(x+160, y+50, 40, 20);

        Label anioMask = new Label("(aaaa)");  
        anioMask.setBounds(x+210, y+50, 50, 20);
        
        mainPanel.add(anioLabel);
        mainPanel.add(anioField);
        mainPanel.add(anioMask);
        
        Label mesLabel = new Label("Mes:");
        mesLabel.setBounds(x+122, y+80, 30,20);
        mesField = new SizedTextField("",2,2);
        mesField.setFont(font2);
        mesField.setEditable(true);
        mesField.setBounds(x+160, y+80, 30, 20);

        Label mesMask = new Label("(mm)");  
        mesMask.setBounds(x+200, y+80, 40, 20);

        mainPanel.add(mesLabel);
        mainPanel.add(mesField);
        mainPanel.add(mesMask);

        Label tramoLabel = new Label("Tramo decenal:");
        tramoLabel.setBounds(x+60, y+110, 90,20);
        tramoField = new TextField("",1);
        tramoField.setFont(font2);
        tramoField.setEditable(true);
        tramoField.setBounds(x+160, y+110, 20, 20);

        Label tramoMask = new Label("(Decena 1, 2 o 3)");
        tramoMask.setBounds(x+190, y+110, 100, 20);

        mainPanel.add(tramoLabel);
        mainPanel.add(tramoField);
        mainPanel.add(tramoMask);

        Label cantidadLabel = new Label("Cantidad de registros:");
        cantidadLabel.setBounds(x+25, y+140, 130,20);
        cantidadField = new TextField("",10);
        cantidadField.setFont(font2);
        cantidadField.setEditable(true);
        cantidadField.setBounds(x+160, y+140, 100, 20);

        mainPanel.add(cantidadLabel);
        mainPanel.add(cantidadField);

        Label montoTotalLabel = new Label("Monto total:");
        montoTotalLabel.setBounds(x+85, y+170, 70,20);
        montoTotalField = new TextField("",15);
        montoTotalField.setFont(font2);
        montoTotalField.setEditable(true);
        montoTotalField.setBounds(x+160, y+170, 200, 20);
                      
        mainPanel.add(montoTotalLabel);
        mainPanel.add(montoTotalField);
        
        openfileButton = new Button("Seleccionar Archivo");
        openfileButton.setBounds(x+10, y+198, 150, 23);
        fileNameField = new TextField("",80);
        fileNameField.setFont(font2);
        fileNameField.setEditable(false);
        fileNameField.setBounds(x+160, y+200, 320, 20);
       	// Runs only after fileNameField exists, because setFile writes into it.
       	setFile(directory, filename);
        
        openfileButton.addActionListener(this);
        openfileButton.setActionCommand("abrir");
        openfileButton.setFont(font2);

        mainPanel.add(openfileButton);
        mainPanel.add(fileNameField);
        
        validarButton = new Button("VALIDAR");
        validarButton.setBounds(x+150, y+270, 100, 25);
        validarButton.setActionCommand("validar");
        validarButton.setFont(font1);
        validarButton.addActionListener(this);
        
        mainPanel.add(validarButton);      
        
        cerrarButton = new Button("CERRAR");
        cerrarButton.setBounds(x+250, y+270, 100, 25);
        cerrarButton.setActionCommand("cerrar");
        cerrarButton.setFont(font1);
        cerrarButton.addActionListener(this);
        
        mainPanel.add(cerrarButton);
        
        add(mainPanel);
        pack();
        repaint();
        setVisible(true);        
    } 

    private void setFile(String directory, String filename) {
		// No filename (the no-argument constructor, or a cancelled file dialog) leaves the field
		// unchanged.
		if ( filename == null ) return;
		if ( filename.length() == 0 ) return;

        FileReader in = null;
        try {
        	// Se abre el archivo solo para verificar que se puede leer
        	File f = new File(directory, filename);
            in = new FileReader(f);
            
            // Reached only if the FileReader opened, so the field shows only files that could be
            // read. On failure the field keeps its previous value and only the title changes.
            fileNameField.setText(f.getAbsolutePath());
            setTitle("FileViewer: " + f.getAbsolutePath());
		} catch (IOException e) {
	        setTitle("Validador Presentaciones Sistema SIRCREB" + ": " + filename + ": I/O Exception");
		} finally {
	        // Closes the reader opened just for the check; an error while closing is ignored.
	        try { 
	        	if (in != null) 
		        	in.close();
		    } catch (IOException e) {}
		}
	}
    
	public void actionPerformed(ActionEvent event) {
		String cmd = event.getActionCommand();  
		
		try {		
			if (cmd.equals("abrir")) {
				// FileDialog.show() is modal, so the lines after it run only once the user picks a
				// file or cancels.
				FileDialog f = new FileDialog(this, "Open File", FileDialog.LOAD);     
				f.setDirectory(directory);     
				f.show();	            
				directory = f.getDirectory();	            
				setFile(directory, f.getFile());
				f.dispose();
			} else if (cmd.equals("validar")) {	        
				validar();
			} else if (cmd.equals("cerrar")) {
				System.exit(0);
			}  
		} catch (SRBValidationException ex) {
			// Each handler re-enables the controls, because validar disables them before any step
			// that can throw.
			hideWaitingDialog();
			// When the validation exception carries details, only the first one is shown, and it
			// is translated without a parameter.
			if (ex.getDetalle() != null && !ex.getDetalle().isEmpty()){
				showMessage(translateException(ex.getDetalle().get(0), null));
			} else {
				showMessage(translateException(ex.getMessage(), ex.getParameter()));
			}
			
		} catch (SRBException ex) {
			hideWaitingDialog();
			showMessage(translateException(ex.getMessage(), ex.getParameter()));
		} catch (Exception ex) {
			hideWaitingDialog();
			showMessage(ex.getMessage());
		} 
	}     	    
	
	/**
	 * Disables the inputs, parses and checks each field, builds the VO, reads the file through the
	 * parser chosen by period, then compresses it. The first failure throws and skips all later
	 * steps, including compression.
	 */
	private void validar() throws Exception {
		showWaitingDialog();
		
		int anio = 0;
		int mes = 0;
		int tramo = 0;
		int cantidad = 0;
		double montoTotal = 0;
			
		try{
			// Empty, non-numeric or out-of-int-range text all become the same validation error,
			// whose message is a key for translateException. No range check on the value happens
			// here.
			anio = new Integer(anioField.getText().trim()).intValue();
		} catch (Exception e) {
			throw new SRBValidationException("A\u00f1o invalido");    			
		}
    			    			
		try{
			mes = new Integer(mesField.getText().trim()).intValue();
		} catch (Exception e) {
			throw new SRBValidationException("Mes invalido");    			
		}
		
		try{
			tramo = new Integer(tramoField.getText().trim()).intValue();
		} catch (Exception e) {
			throw new SRBValidationException("Tramo invalido");    			
		}
		
		try{
			cantidad = new Integer(cantidadField.getText().trim()).intValue();
		} catch (Exception e) {
			throw new SRBValidationException("Cantidad de registros invalida");    			
		}
				 	
    	try{
			// Accepts any text Double can parse, such as "1234.5" or "1e3".
			montoTotal = new Double(montoTotalField.getText().trim()).doubleValue();
		} catch (Exception e) {
			throw new SRBValidationException("Monto total invalido");    			
		}
		
		if (fileNameField.getText().trim().equals("")) 
			throw new SRBValidationException("Archivo invalido");
				
		DeclaracionJuradaVO vo = new DeclaracionJuradaVO();
		vo.setAnio(anio);
		vo.setMes(mes);
		vo.setTramo(tramo);
		vo.setCantidadMovimientos(cantidad);		                 
		// new BigDecimal(double) keeps the double's exact binary value; for example, 0.1 becomes
		// 0.1000000000000000055511151231257827021181583404541015625.
		vo.setMonto(new BigDecimal(montoTotal));
						
		// Reads the path exactly as shown in fileNameField, which setFile filled with an absolute
		// path.
		DataInputStream dis = new DataInputStream(new FileInputStream(fileNameField.getText()));
		BufferedReader reader;
		// Zip input is fully unzipped into memory and then read as text. Either way the reader
		// decodes with the platform default charset.
		if (UtilFile.instance().isZipFile(fileNameField.getText())){ 
			byte[] bytes = UtilFile.instance().unzip(dis);
			reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bytes)));				
		} else
			reader = new BufferedReader(new InputStreamReader(dis));
		
		//Valida version
		Periodo periodoCabecera = new Periodo(vo.getAnio(), vo.getMes(), vo.getTramo());
		Periodo periodoVersion2 = new Periodo(2011, 10, 3);
		Periodo periodoVersion3 = new Periodo(2018, 12, 3);
		DJParser parser;
		// The newest boundary is tested first, so a period that passes both isMayor checks gets
		// the version 3 parser. Any period passing neither falls to version 1.
		if (periodoCabecera.isMayor(periodoVersion3)) {
			parser = new DJ2Version3Parser();
		} else
		if (periodoCabecera.isMayor(periodoVersion2)) {
			parser = new DJ2Version2Parser();
		} else {
			parser = new DJVersion1Parser();
		}
		
		// The parser checks the file's records against the VO's figures and throws on a mismatch,
		// which actionPerformed reports.
		parser.parse(reader, vo);
		// Reached only when parse returned normally, so a rejected file is never compressed.
		UtilFile.instance().compressFile(fileNameField.getText(), version);
		hideWaitingDialog();
		showMessage("El archivo ha sido procesado con exito.\nSe creo un archivo zip en el mismo directorio");
	}
	
	private void showMessage(String message) { 
		// The dialog is modal, so setVisible(true) below blocks until ACEPTAR hides it. Each call
		// replaces the dialog field, which the ACEPTAR listener reads.
		dialog = new Dialog(this,"Informacion", true);
		dialog.setLayout(new FlowLayout());
        Dimension d = getToolkit().getScreenSize();
        dialog.setLocation(d.width/3, d.height/3);
		int x=0, y=-20;
		
		Panel mainPanel = new Panel();
        mainPanel.setLayout(null);
    	mainPanel.setSize(550,320);

    	// Messages are wrapped at 65 characters before being placed in the 500-pixel text area.
    	TextArea text = new TextArea(wrap(message, 65));
    	text.setFont(font2);
    	text.setColumns(200);
    	text.setEditable(false);
    	text.setBounds(x+30,y+40,500,220);
    	
    	Button ok = new Button("ACEPTAR");
        ok.setBounds(x+220, y+270, 100, 25);
        ok.setFont(font1);
        ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.setVisible(false);
			}        	
        });
        
        mainPanel.add(text);
        mainPanel.add(ok);
        
        mainPanel.setVisible(true);
        dialog.add(mainPanel);
        dialog.pack();
        dialog.repaint();
        dialog.setVisible(true);
	}
	
	/**
	 * Disables every input and the VALIDAR and open buttons so they can't be used again mid-run;
	 * CERRAR stays enabled.
	 */
	private void showWaitingDialog(){
		anioField.setEnabled(false);
		mesField.setEnabled(false);
		tramoField.setEnabled(false);
		cantidadField.setEnabled(false);
		montoTotalField.setEnabled(false);
		fileNameField.setEnabled(false);
		openfileButton.setEnabled(false);
		validarButton.setEnabled(false);
		setTitle("Procesando....");
	}
	
	private void hideWaitingDialog(){
		anioField.setEnabled(true);
		mesField.setEnabled(true);
		tramoField.setEnabled(true);
		cantidadField.setEnabled(true);
		montoTotalField.setEnabled(true);
		fileNameField.setEnabled(true);
		openfileButton.setEnabled(true);
		validarButton.setEnabled(true);
		// Restores the normal title that showWaitingDialog replaced with "Procesando....".
		setTitle(titulo+version);
	}
	
	/**
	 * Wraps recursively. If a newline falls within the first len characters, the text is split at
	 * the first newline and the pieces are joined with a blank line. Otherwise it breaks at the
	 * last space, tab or hyphen at or before index len.
	 */
	private String wrap(String in, int len){			
		in = in.trim();
		// Text shorter than len ends the recursion unchanged.
		if (in.length() < len)
			return in; 		
		
		if (in.substring(0,len).contains("\n")){
			return in.substring(0, in.indexOf("\n")).trim() + "\n\n" + wrap(in.substring(in.indexOf("\n")+1), len);
		}	
		
		int place = Math.max(Math.max(in.lastIndexOf(" ",len), in.lastIndexOf("\t",len)),
				in.lastIndexOf("-",len));
		// The break character starts the remainder and is trimmed away on the next call. For
		// example, with len 65 and the last space at index 60, the first line is characters 0-59
		// and wrapping continues from index 60.
		return in.substring(0, place).trim() + "\n" + wrap(in.substring(place),len);
	} 
	
	public String translateException(String key, String parameter) {
	    // Looks up the key in the properties. An unknown key is returned as-is, with " -
	    // parameter" appended when one is given; for example, key "X" with parameter "abc" gives
	    // "X - abc".
	    String msg = (String)errorMessages.get(key);
    	if (msg == null){
    		msg = key;
    		if (parameter != null)
    			msg = key + " - " + parameter;
    	} else {
    		// Removes list-item tags from the stored text and fills the {0} placeholder with the
    		// parameter.
    		msg = msg.replace("<li>","").replace("</li>","");
    		if (parameter != null)
    			msg = msg.replace("{0}", parameter);
    	}
	    return msg;
	}
	
    public static void main(String[] args) throws IOException {
        // A single argument is used as the file to preselect; any other number of arguments starts
        // with no file.
        new SircrebValidatorApp(args.length == 1 ? args[0]  : null );
    }

}
