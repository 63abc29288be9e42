/*
 * File helpers reached through a lazily created singleton. One reads a text file into lines; the
 * other packs a file into a one-entry zip whose entry name records the uncompressed size and a
 * version number. compressFile uses isZipFile and unzip so that an input which is already a zip is
 * repacked from its first entry's contents.
 */
package gov.garlarel.sircreb.client.banco.util;

import gov.garlarel.sircreb.exceptions.SRBValidationException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class UtilFile 
{
    private UtilFile()
    {
        
    }
    
    /**
     * Collects each line, without its terminator, in file order; the stream is closed only when
     * reading reaches the end.
     */
    public Vector readFile(String fileName)
    throws Exception, IOException 
    {
        DataInputStream dis = 
            new DataInputStream(new FileInputStream(fileName));
			
        Vector recordVector = new Vector();
        String aLine = null;
        
        while ( null != (aLine = dis.readLine()) ){
          recordVector.addElement(aLine);
        }
        dis.close();
        
        return recordVector;
    }
    
    public void compressFile(String inFileName, long version)
    throws Exception
    {
	    byte[] buf = new byte[1024];
	    String outFileName = null;
	    try 
	    {
	    	File inFile = new File(inFileName);
	    	String inFileOnlyName = inFile.getName();
	    	/* si el archivo es un zip se comprime su texto, leido antes de sobreescribirlo */
	    	byte[] texto = isZipFile(inFileName) ? unzip(new FileInputStream(inFile)) : null;
	    	// The size written into the entry name is the uncompressed text length, taken from the
	    	// unzipped bytes when the input is a zip.
	    	long inFileSize = texto != null ? texto.length : inFile.length();
	    	// The directory prefix is everything before the first occurrence of the bare name in
	    	// the path, and the base name stops at the first dot, so '/data/dj.2004.txt' becomes
	    	// '/data/dj.zip'. A '.zip' input maps to its own name, which is why its text is read
	    	// into memory first.
	    	int ddePath = inFile.getPath().indexOf(inFileOnlyName);
	    	String inFileOnlyPath = inFile.getPath().substring(0,ddePath);
	    	int dde = inFileOnlyName.indexOf(".");
	    	if (dde == -1)                    
	    		inFileOnlyName = inFile.getName();
	    	else
	    		inFileOnlyName = inFile.getName().substring(0,dde);                

	    	/* obtener nombre de archivo zip de salida */
	    	outFileName = inFileOnlyPath+inFileOnlyName+".zip";
	    	
	    	// Opening this stream creates or truncates the output file.
	    	ZipOutputStream out = new ZipOutputStream(new FileOutputStream(outFileName));
	    	
				// Compress the file
				InputStream in = texto != null ? new ByteArrayInputStream(texto) : new FileInputStream(inFileName);
			
					// Add ZIP entry to output stream.
					out.putNextEntry(new ZipEntry("sircreb-"+inFileSize+"-"+version+".txt"));
			
					// Transfer bytes from the file to the ZIP file
					int len;
					// Copies in 1 KB chunks; for a 1200-byte '/tmp/dj.txt' and version 1, the
					// entry is named 'sircreb-1200-1.txt'.
					while ((len = in.read(buf)) > 0) 
						out.write(buf, 0, len);
			
					// Complete the entry
					out.closeEntry();
					in.close();
				// Complete the ZIP file
				out.close();
	    }
	    catch (IOException e) {throw new Exception("Error al comprimir archivo. " + e.getMessage());}
	}
    
    /**
     * Returns the bytes of the first entry only. Any failure becomes an SRBValidationException
     * with the file-format key, and closing the ZipInputStream also closes the given stream.
     */
    public byte[] unzip(InputStream fileData)
    {
    	int len = 0;
		byte[] buffer = new byte[1024];
		byte[] ret = null;
		
		try
		{
			ZipInputStream zipFile = new ZipInputStream(fileData);
			zipFile.getNextEntry();

			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		
			while ((len = zipFile.read(buffer)) > 0)
			{
				byteStream.write(buffer, 0, len);
			}
			zipFile.close();
			byteStream.close();
		 
			ret = byteStream.toByteArray();
		}
		catch(Exception e)
		{
			throw new SRBValidationException("mensaje.djurada.presentacion.file.formato");
		}
		return ret;
    }
    
	public boolean isZipFile(String fileName)
	{
		// Compares the text after the last dot, ignoring case; with no dot the whole name is
		// compared, so a file named 'zip' counts.
		String ext = fileName.substring(fileName.lastIndexOf(".") + 1);
		if ((ext != null) && ext.equalsIgnoreCase("ZIP"))
			return true;
		else
			return false;
	}
       
    public synchronized static UtilFile instance()
    {
        if (singleton == null) {
            singleton = new UtilFile();
        }
        return singleton;
    }
    
    private static UtilFile singleton = null;
}
