/*
 * Drives the validator window the way a user would. Each test builds the frame, fills its text
 * fields, posts button actions to the AWT event queue and reads the message from the dialog the
 * frame owns. The sample files of each format version have row amounts that add up to the header
 * totals they are checked against. The zip tests then read back the archive the app writes.
 */
package gov.garlarel.sircreb.client.banco.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gov.garlarel.sircreb.client.banco.util.Formatter;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Maneja la ventana como un usuario: campos, VALIDAR y el dialogo "Informacion" (corre bajo Xvfb). */
public class SircrebValidatorAppTest {

    /**
     * Both CUITs and both CBUs pass Validator's check digits, so any rejection here comes from the
     * rule under test.
     */
    static final String CUIT1 = "20123456786", CUIT2 = "30712345671";
    static final String CBU1 = "0110599520000012345678", CBU2 = "0720123912345678901233";
    static final String EXITO = "El archivo ha sido procesado con exito.";
    /**
     * Row amounts add up to the header totals used below: 25.50 - 5.25 = 20.25 for version 1,
     * 30.10 - 10.05 = 20.05 for version 2, and 40 - 15.5 + 0 = 24.5 for version 3, whose last row
     * is of type 8 with one extra trailing field.
     */
    static final String VERSION1 = "2010,5,2," + CUIT1 + "," + CBU1 + ",1000.00,25.50,1,1,3,12345\n"
            + "2010,5,1," + CUIT2 + "," + CBU2 + ",500,-5.25,2,1,1,0\n";
    static final String VERSION2 = "2015,3,1," + CUIT1 + "," + CBU1 + ",1000,30.10,1,1,3,777,0,1\n"
            + "2015,3,1," + CUIT2 + "," + CBU2 + ",1000,-10.05,1,1,1,0,55,2\n";
    static final String VERSION3 = "2020,7,3," + CUIT1 + "," + CBU1 + ",1000,40,1,1,2,99,0,1\n"
            + "2020,7,3," + CUIT2 + "," + CBU2 + ",1000,-15.5,1,1,1,0,0,3\n"
            + "2020,7,3," + CUIT2 + "," + CBU2 + ",1000,0,1,1,1,0,0,8,5\n";

    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    private SircrebValidatorApp app;

    @After
    public void cerrar() {
        // Disposing every window, including dialogs left open by a failed assertion, keeps later
        // tests from finding leftover windows.
        for (Window w : Window.getWindows())
            w.dispose();
    }

    @Test
    public void arrancaConElArchivoDelArgumentoOSinNinguno() throws Exception {
        File dj = archivo("dj.txt", VERSION1);
        app = new SircrebValidatorApp(dj.getPath());
        // Field 5, after the five header fields, holds the file path given to the constructor,
        // shown in absolute form.
        assertEquals(dj.getAbsolutePath(), campos().get(5).getText());
        app = new SircrebValidatorApp();
        for (TextField campo : campos())
            assertEquals("", campo.getText());
    }

    @Test
    public void cabeceraInvalida() throws Exception {
        String dj = archivo("dj.txt", VERSION1).getPath();
        // Each header field is broken in turn while the others stay valid, and the message names
        // that field; a comma decimal in the amount is rejected.
        assertEquals("A\u00f1o invalido", validar(dj, "20x0", "5", "2", "2", "20.25"));
        assertEquals("Mes invalido", validar(dj, "2010", "m", "2", "2", "20.25"));
        assertEquals("Tramo invalido", validar(dj, "2010", "5", "", "2", "20.25"));
        assertEquals("Cantidad de registros invalida", validar(dj, "2010", "5", "2", "dos", "20.25"));
        assertEquals("Monto total invalido", validar(dj, "2010", "5", "2", "2", "20,25"));
        assertEquals("Archivo invalido", validar(null, "2010", "5", "2", "2", "20.25"));
    }

    @Test
    public void archivoVersion1() throws Exception {
        assertTrue(validar(archivo("dj.txt", VERSION1).getPath(), "2010", "5", "2", "2", "20.25").startsWith(EXITO));
    }

    @Test
    public void archivoVersion2() throws Exception {
        assertTrue(validar(archivo("dj.txt", VERSION2).getPath(), "2015", "3", "1", "2", "20.05").startsWith(EXITO));
    }

    @Test
    public void archivoVersion3() throws Exception {
        assertTrue(validar(archivo("dj.txt", VERSION3).getPath(), "2020", "7", "3", "3", "24.5").startsWith(EXITO));
    }

    @Test
    public void renglonInvalidoNombraElRenglon() throws Exception {
        String error = "Error en el archivo de la declaraci\u00f3n jurada: Tramo invalido en el Renglon Nro 2";
        // Changing the second row's tramo to 4 must be reported with that row's number.
        String v1 = archivo("v1.txt", VERSION1.replace("2010,5,1,", "2010,5,4,")).getPath();
        assertEquals(error, validar(v1, "2010", "5", "2", "2", "20.25"));
        // The replacement changes both rows that begin with the CUIT2 prefix, rows 2 and 3, yet
        // the message names only row 2.
        String v3 = archivo("v3.txt", VERSION3.replace("2020,7,3," + CUIT2, "2020,7,0," + CUIT2)).getPath();
        assertEquals(error, validar(v3, "2020", "7", "3", "3", "24.5"));
    }

    @Test
    public void totalesQueNoCoinciden() throws Exception {
        String dj = archivo("dj.txt", VERSION3).getPath();
        // A header count of 4 against three rows is rejected, and the message gives the file's
        // count of 3.
        assertEquals("La cantidad de registros de la cabecera no coincide con la del archivo: 3",
                validar(dj, "2020", "7", "3", "4", "24.5"));
        // A header amount of 24.4 against rows that add up to 24.5 is rejected, and the message
        // shows the file sum in Formatter's currency format.
        assertEquals("El monto total de la cabecera no coincide con la suma de importes del archivo: "
                + Formatter.getInstance().getCurrencyFormat(24.5), validar(dj, "2020", "7", "3", "3", "24.4"));
    }

    @Test
    public void archivoZipSeValidaYQuedaConElTexto() throws Exception {
        // A zip with a single text entry is validated through that entry, and afterwards dj.zip
        // holds one entry named as assertZipParaPresentar expects.
        File zip = carpeta.newFile("dj.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("dj.txt"));
        out.write(VERSION2.getBytes());
        out.close();
        assertTrue(validar(zip.getPath(), "2015", "3", "1", "2", "20.05").startsWith(EXITO));
        assertZipParaPresentar(zip, VERSION2);
    }

    @Test
    public void zipParaPresentarJuntoAlArchivo() throws Exception {
        File dj = archivo("dj.txt", VERSION3);
        assertTrue(validar(dj.getPath(), "2020", "7", "3", "3", "24.5").startsWith(EXITO));
        assertZipParaPresentar(new File(carpeta.getRoot(), "dj.zip"), VERSION3);
    }

    @Test
    public void seleccionarArchivo() throws Exception {
        File dj = archivo("elegido.txt", VERSION1);
        app = new SircrebValidatorApp();
        pulsar("Seleccionar Archivo");
        FileDialog dialogo = (FileDialog) esperarDialogo(FileDialog.class);
        // Setting the directory and file and then hiding the dialog makes the choice. The frame
        // takes the result on its own thread, so the field is polled for up to 5 seconds, in 100
        // waits of 50 ms.
        dialogo.setDirectory(carpeta.getRoot().getPath());
        dialogo.setFile(dj.getName());
        dialogo.setVisible(false);
        for (int i = 0; i < 100 && !dj.getAbsolutePath().equals(campos().get(5).getText()); i++)
            Thread.sleep(50);
        assertEquals(dj.getAbsolutePath(), campos().get(5).getText());
    }

    private File archivo(String nombre, String texto) throws IOException {
        File f = carpeta.newFile(nombre);
        Files.write(f.toPath(), texto.getBytes());
        return f;
    }

    /**
     * Expects exactly one entry, named "sircreb-" followed by the text length and "-10.txt". It
     * reads that entry into a 4096-byte buffer until read returns 0 or -1, which also happens once
     * the buffer is full, and compares the bytes with the text.
     */
    private void assertZipParaPresentar(File zip, String texto) throws IOException {
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        assertEquals("sircreb-" + texto.length() + "-10.txt", in.getNextEntry().getName());
        byte[] buffer = new byte[4096];
        int leidos = 0;
        for (int n; (n = in.read(buffer, leidos, buffer.length - leidos)) > 0;)
            leidos += n;
        assertEquals(texto, new String(buffer, 0, leidos));
        assertEquals(null, in.getNextEntry());
        in.close();
    }

    /** Completa la cabecera, pulsa VALIDAR y devuelve el mensaje mostrado, cerrandolo con ACEPTAR. */
    private String validar(String archivo, String... cabecera) throws Exception {
        // A new frame is built on each call with the path under test, so header values never carry
        // over between calls.
        app = new SircrebValidatorApp(archivo);
        List<TextField> campos = campos();
        for (int i = 0; i < cabecera.length; i++)
            campos.get(i).setText(cabecera[i]);
        pulsar("VALIDAR");
        Dialog dialogo = esperarDialogo(Dialog.class);
        // The message is the text of the dialog's first TextArea, and ACEPTAR is its first Button.
        String mensaje = componentes(dialogo, TextArea.class).get(0).getText();
        Button aceptar = componentes(dialogo, Button.class).get(0);
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
                new ActionEvent(aceptar, ActionEvent.ACTION_PERFORMED, aceptar.getActionCommand()));
        for (int i = 0; i < 100 && dialogo.isShowing(); i++)
            Thread.sleep(50);
        app.dispose();
        // Line breaks and the whitespace around them collapse to one space, so wrapped messages
        // compare as single lines.
        return mensaje.replaceAll("\\s*\n\\s*", " ");
    }

    /**
     * Posts ACTION_PERFORMED for every button with the given label, through the system queue so
     * that listeners run on the AWT event thread. Nothing happens if no label matches.
     */
    private void pulsar(String etiqueta) {
        for (Button b : componentes(app, Button.class))
            if (b.getLabel().equals(etiqueta))
                Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
                        new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand()));
    }

    /**
     * Polls every 50 ms, for up to 10 seconds, for a showing window of the given type owned by the
     * current frame; the owner check ignores dialogs of frames built earlier.
     */
    private Dialog esperarDialogo(Class<? extends Dialog> tipo) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows())
                if (tipo.isInstance(w) && w.isShowing() && w.getOwner() == app)
                    return (Dialog) w;
            Thread.sleep(50);
        }
        throw new AssertionError("no aparecio el dialogo");
    }

    /**
     * Fields come back in container order, so indexes 0 to 4 are anio, mes, tramo, cantidad and
     * monto, and index 5 is the file path.
     */
    private List<TextField> campos() {
        return componentes(app, TextField.class);
    }

    /**
     * Depth-first walk that keeps each component of the given type in container order and descends
     * into every nested container.
     */
    private static <T extends Component> List<T> componentes(Container c, Class<T> tipo) {
        List<T> lista = new ArrayList<T>();
        for (Component hijo : c.getComponents()) {
            if (tipo.isInstance(hijo))
                lista.add(tipo.cast(hijo));
            if (hijo instanceof Container)
                lista.addAll(componentes((Container) hijo, tipo));
        }
        return lista;
    }
}
