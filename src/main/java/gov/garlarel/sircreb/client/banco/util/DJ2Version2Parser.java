/*
 * Reads a comma-separated detail file line by line and turns each line into a DJDet, checking it
 * against the header data in DeclaracionJuradaVO. For each line, the code splits it into 13
 * fields, checks the text of each field with Validator, converts the fields to numbers, and then
 * checks rules between fields (the period against the header and a fixed start period, and the
 * type-specific rules). A failing line does not stop the loop: its translated message is collected
 * and reading goes on. After the last line, any collected errors become one aggregate exception.
 * Then the accepted line count and the rounded sum of amounts must match the header. Any exception
 * ends up in SRBExceptionManager, and the list built so far is returned.
 */
package gov.garlarel.sircreb.client.banco.util;

import gov.garlarel.sircreb.client.banco.validators.Validator;
import gov.garlarel.sircreb.exceptions.SRBException;
import gov.garlarel.sircreb.exceptions.SRBExceptionManager;
import gov.garlarel.sircreb.exceptions.SRBValidationException;
import gov.garlarel.sircreb.model.custom.DeclaracionJuradaVO;
import gov.garlarel.sircreb.model.custom.Periodo;
import gov.garlarel.sircreb.model.data.DJDet;
import gov.garlarel.sircreb.model.data.DJDetPK;

import java.io.BufferedReader;
import java.math.BigDecimal;
import java.util.ArrayList;

/** Esta clase lee un archivo por linea y chequea que el formato de cada campo
 *  sea el correcto para la version 2 (con el crc) de la DJ Nro2.
 *  Se construye un ArrayList de DJDet 
 **/
public class DJ2Version2Parser implements DJParser {
	
  public DJ2Version2Parser(){
  }
	
  /**
   * Returns a raw ArrayList of DJDet, one per accepted line, in file order. The reader is consumed
   * to the end but is not closed here.
   */
  public ArrayList parse(BufferedReader in, DeclaracionJuradaVO djvo)  {
	ArrayList list = new ArrayList();
	// Holds one translated message per rejected line, so the caller sees every bad line at once
	// instead of only the first.
	ArrayList<String> errores = new ArrayList<String>();
	  
	try {
		// Fixed lower bound for every detail period: year 2004, month 10, tramo 1.
		Periodo periodoInicial = new Periodo(2004,10,1);
		Periodo periodoCabecera = new Periodo();
		
		// The header period is built once from the declaration, and each detail line is compared
		// against it.
		periodoCabecera.setAnio(djvo.getAnio());
		periodoCabecera.setMes(djvo.getMes());
		periodoCabecera.setTramo(djvo.getTramo());
		
		// Counts every line read, accepted or not, so reported numbers match physical file lines,
		// starting at 1.
		long countRenglon = 0;
		String mes = null;
		String anio = null;
		String tramo = null;
		String cuit = null;		
		String cbu = null;
		String base = null;
		String importe = null;
		String tipoCta = null;
		String tipoMoneda = null;
		String cantMov = null;
		String crc = null;
		String idDevolucion = null;
		String idTipoRegistro = null;

		int delimiter01 = 0;	
		int delimiter02 = 0;
		int delimiter03 = 0;
		int delimiter04 = 0;
		int delimiter05 = 0;
		int delimiter06 = 0;
		int delimiter07 = 0;
		int delimiter08 = 0;
		int delimiter09 = 0;
		int delimiter10 = 0;
		int delimiter11 = 0;
		int delimiter12 = 0;
		int delimiter13 = 0;
	
		String item = null;
		// Running total of the amounts of accepted lines only. Negative amounts of types 2, 3, 5
		// and 6 reduce it.
		double sumatoria=0;
		
		// A single Periodo is reused for every line; its three fields are overwritten before each
		// comparison.
		Periodo periodoDetalle = new Periodo();
		
		while((item = in.readLine()) != null ) {
					
			try {
			// Incremented before parsing, so even a line that fails to split is reported with its
			// own number.
			countRenglon++;
			
			try {
				// Each search starts just after the previous comma, so delimiter01 to delimiter12
				// are the positions of the first twelve commas. A line with fewer commas leaves a
				// -1 here, and the substring calls below then throw.
				delimiter01 = item.indexOf(",");
				delimiter02 = item.indexOf(",",delimiter01 + 1);
				delimiter03 = item.indexOf(",",delimiter02 + 1);
				delimiter04 = item.indexOf(",",delimiter03 + 1);
				delimiter05 = item.indexOf(",",delimiter04 + 1);
				delimiter06 = item.indexOf(",",delimiter05 + 1);
				delimiter07 = item.indexOf(",",delimiter06 + 1);
				delimiter08 = item.indexOf(",",delimiter07 + 1);
				delimiter09 = item.indexOf(",",delimiter08 + 1);
				delimiter10 = item.indexOf(",",delimiter09 + 1);
				delimiter11 = item.indexOf(",",delimiter10 + 1);
				delimiter12 = item.indexOf(",",delimiter11 + 1);
				if(delimiter13 != -1) new Exception("Campo de mas");
				
				
				// Fields are taken between consecutive commas and trimmed. For example, "2005,
				// 3,1,..." gives anio "2005" and mes "3".
				anio = (item.substring(0,delimiter01)).trim();
				mes = (item.substring(delimiter01 + 1, delimiter02)).trim();
				tramo = (item.substring(delimiter02 + 1,delimiter03)).trim();
				cuit = (item.substring(delimiter03 + 1, delimiter04)).trim();	
				cbu = (item.substring(delimiter04 + 1,delimiter05)).trim();
				base = (item.substring(delimiter05 + 1, delimiter06)).trim();
				importe = (item.substring(delimiter06 + 1,delimiter07)).trim();
				tipoCta = (item.substring(delimiter07 + 1,delimiter08)).trim();
				tipoMoneda = (item.substring(delimiter08 + 1,delimiter09)).trim();
				cantMov = (item.substring(delimiter09 + 1,delimiter10)).trim();
				crc = (item.substring(delimiter10 + 1,delimiter11)).trim();
				idDevolucion = (item.substring(delimiter11 + 1,delimiter12)).trim();
				// The last field runs to the end of the line, so any text after a thirteenth comma
				// becomes part of idTipoRegistro.
				idTipoRegistro = (item.substring(delimiter12 + 1 ,item.length())).trim();
				
			}catch (Exception e) {
				// Any split failure, such as a line with eleven commas where substring gets an end
				// of -1, is reported as a bad record format for this line.
				throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle","Formato de registro invalido en el renglon Nro " + countRenglon);
				}
				
			// Runs before the numeric conversions below, so the fields Validator checks are
			// reported by name rather than failing inside a parse call.
			this.validateFormat(anio, mes, tramo, cuit, cbu, importe, base, tipoCta, tipoMoneda, 
								cantMov, crc, idDevolucion, idTipoRegistro, countRenglon);
				
			DJDet det = new DJDet();
			DJDetPK detPK = new DJDetPK();
			// The line number becomes the detail's key, so each accepted DJDet can be traced back
			// to its line in the file.
			detPK.setNroRenglon(countRenglon);
			det.setSrbPK(detPK);
			det.setCbu(cbu);
			det.setCuit(Long.parseLong(cuit));
			det.setCrc(Long.parseLong(crc));
			det.setBaseImponible(Double.parseDouble(base));
			det.setImporte(Double.parseDouble(importe));
			det.setAnio(Integer.parseInt(anio));
			det.setMes(Integer.parseInt(mes));
			det.setIdTramoMes(Integer.parseInt(tramo));
			det.setIdTipoCta(Integer.parseInt(tipoCta));
			det.setCantMov(Integer.parseInt(cantMov));			
			det.setIdMoneda(Long.parseLong(tipoMoneda));
			det.setIdDevolucion(Long.parseLong(idDevolucion));
			det.setIdTipoRegistro(Integer.parseInt(idTipoRegistro));
			
			
			/* ---------- Aca empiezo las validaciones entre datos en el registro ---------- */

			periodoDetalle.setAnio(det.getAnio());
			// The detail period uses the year, month and tramo already parsed into det. The checks
			// below compare it with the header and with the fixed start period.
			periodoDetalle.setMes(det.getMes());
			periodoDetalle.setTramo(det.getIdTramoMes());
				
			/* No se pueden informar movimientos con base imponible igual a cero */
			if ((det.getIdTipoRegistro() != 4) && (det.getBaseImponible() == 0))
				throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle","La base imponible en el renglon Nro " + countRenglon + " es igual a cero");
				
			/* El periodo de la declaracion (cabecera) debe ser mayor o igual al de cada uno de sus movimientos */
			if (periodoDetalle.isMayor(periodoCabecera))
					throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle","El periodo en el renglon Nro " + countRenglon + " es mayor al de la cabecera");
				
			/* No se pueden informar movimientos cuyos periodos son anteriores 10/2004 */
			if (periodoDetalle.isMenor(periodoInicial))
					throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle","El periodo en el renglon Nro " + countRenglon + " es menor al del inicio del sistema");
				
			/* Los movimientos correspondientes a periodos anteriores al de la cabecera no pueden informar importe positivo */
			if (periodoDetalle.isMenor(periodoCabecera) && (det.getImporte() > 0))
					throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle","El importe en el renglon Nro " + countRenglon + " es mayor que cero siendo el periodo menor al de la cabecera");
				
			/* Validaciones segun el tipo de registro */
			switch ((int)det.getIdTipoRegistro())
				{
				// Rules by record type: types 1, 3 and 6 need idDevolucion 0, while 2, 4 and 5
				// need it non-zero. Types 2 to 6 need crc 0. Type 1 needs importe above 0, type 4
				// exactly 0, and the rest below 0. A type outside 1 to 6 gets no check here.
				case 1:
					if (det.getIdDevolucion() != 0)
						throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle","El campo idDevolucion en el renglon Nro " + countRenglon + " es distinto de cero y el tipo de registro es 1");
					if (det.getImporte() <= 0)
						throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle","El campo importe en el renglon Nro " + countRenglon + " es menor o igual a cero y el tipo de registro es 1");
					break;
				case 2:
					if (det.getIdDevolucion() == 0)
						throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle","El campo idDevolucion en el renglon Nro " + countRenglon + " es igual a cero y el tipo de registro es 2");
					if (det.getCrc() != 0)
						throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle","El campo crc en el renglon Nro " + countRenglon + " es distinto de cero y el tipo de registro es 2");
					if (det.getImporte() >= 0)
						throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle","El campo importe en el renglon Nro " + countRenglon + " es mayor o igual a cero y el tipo de registro es 2");
					break;
				case 3:
					if (det.getIdDevolucion() != 0)
						throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle","El campo idDevolucion en el renglon Nro " + countRenglon + " es distinto de cero y el tipo de registro es 3");
					if (det.getCrc() != 0)
						throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle","El campo crc en el renglon Nro " + countRenglon + " es distinto de cero y el tipo de registro es 3");
					if (det.getImporte() >= 0)
						throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle","El campo importe en el renglon Nro " + countRenglon + " es mayor o igual a cero y el tipo de registro es 3");
					break;
				case 4:
					if (det.getIdDevolucion() == 0)
						throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle","El campo idDevolucion en el renglon Nro " + countRenglon + " es igual a cero y el tipo de registro es 4");
					if (det.getCrc() != 0)
						throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle","El campo crc en el renglon Nro " + countRenglon + " es distinto de cero y el tipo de registro es 4");
					if (det.getImporte() != 0)
						throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle","El campo importe en el renglon Nro " + countRenglon + " es distinto de cero y el tipo de registro es 4");
					break;
				case 5:
					if (det.getIdDevolucion() == 0)
						throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle","El campo idDevolucion en el renglon Nro " + countRenglon + " es igual a cero y el tipo de registro es 5");
					if (det.getCrc() != 0)
						throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle","El campo crc en el renglon Nro " + countRenglon + " es distinto de cero y el tipo de registro es 5");
					if (det.getImporte() >= 0)
						throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle","El campo importe en el renglon Nro " + countRenglon + " es mayor o igual a cero y el tipo de registro es 5");
					break;
				case 6:
					if (det.getIdDevolucion() != 0)
						throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle","El campo idDevolucion en el renglon Nro " + countRenglon + " es distinto de cero y el tipo de registro es 6");
					if (det.getCrc() != 0)
						throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle","El campo crc en el renglon Nro " + countRenglon + " es distinto de cero y el tipo de registro es 6");
					if (det.getImporte() >= 0)
						throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle","El campo importe en el renglon Nro " + countRenglon + " es igual a cero y el tipo de registro es 6");
					break;	
				}
			
			// Only reached when every check passed, so rejected lines never count toward the total
			// compared with the header amount.
			sumatoria = sumatoria + det.getImporte();
			
			list.add(det);
			
			}
			catch (SRBException e){
				// Errors raised for this line end here. Its message key and parameter (the
				// line-specific text) are turned into one message, and the loop moves on to the
				// next line.
				e.printStackTrace();
				String message = MessageRenderer.instance().translateException(e.getMessage(),
						e.getParameter());	
				errores.add(message);
			}
		}
		
		// Checked before the count and sum, so those two comparisons only run on a file where
		// every line was accepted.
		if (!errores.isEmpty()) {
			throw new SRBValidationException("mensaje.djurada.presentacion.con.errores", errores);
		}
		
		System.out.println("cantidad de movimientos en cabecera: " + djvo.getCantidadMovimientos() + " cantidad de movimientos: " + list.size());
		// The header's movement count must equal the number of accepted lines. For example, a
		// header of 10 against 9 lines fails, with "9" as the parameter.
		if (djvo.getCantidadMovimientos() != list.size())
			throw new SRBValidationException("mensaje.djurada.presentacion.cantidadMovimientos.inconsistente","" + list.size());
		
		// The double total is rounded half-up to two decimals before the comparison. For example,
		// -3.25 plus 10.5 gives 7.25, and a sum of 1234.567 becomes 1234.57.
		BigDecimal sumatoriaBD = new BigDecimal(sumatoria);
		sumatoriaBD = sumatoriaBD.setScale(2, BigDecimal.ROUND_HALF_UP);
		System.out.println("importe en cabecera: " + Formatter.getInstance().getCurrencyFormat(djvo.getMonto().doubleValue()) + " importe sumatoria: " + 
				Formatter.getInstance().getCurrencyFormat(sumatoriaBD.doubleValue()));
        // The header amount and the rounded total are compared as exact doubles, so they must
        // agree to the cent after rounding.
        if (djvo.getMonto().doubleValue() != sumatoriaBD.doubleValue())
                throw new SRBValidationException("mensaje.djurada.presentacion.sumatoria.inconsistente","" + Formatter.getInstance().getCurrencyFormat(sumatoriaBD.doubleValue()));
		
		
	} catch (Exception ex) {
				
		/* Si ocurre algo simplemente marco la excepcion como de formato */
		SRBExceptionManager.getInstance().catchException(ex,SRBExceptionManager.HIBERNATE_LAYER,"mensaje.djurada.presentacion.file.formato");
	}

	/* Se retorna el array lleno o vacio (eg por error) */
	return list;
	
  }

  /**
   * Validaciones de Formato de los Campos DJDet.
   **/
  private void validateFormat(String anio, String mes, String tramo, String cuit, String cbu, 
  							  String importe, String base, String tipoCta, String tipoMoneda,
  							  String cantMov, String crc, String idDevolucion, String idTipoRegistro, long countRenglon) {
		
	// The checks run in a fixed order and the first failure throws, so each bad line yields
	// exactly one message naming the first invalid field.
	if(!Validator.isValidTramo(tramo))  
		throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle","Tramo invalido en el Renglon Nro "+countRenglon);
			
	if(!Validator.isValidMes(mes)) 
		throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle","Mes invalido en el Renglon Nro "+countRenglon);
			
	if(!Validator.isValidAnio(anio))
		throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle","Anio invalido en el Renglon Nro "+countRenglon);
			
	// The CUIT must pass isLong before isValidCUIT, and both failures give the same message, which
	// includes the value.
	if((!Validator.isLong(cuit)) || (!Validator.isValidCUIT(cuit))) 
		throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle","El nro de cuit "+cuit+" es invalido en el Renglon Nro "+countRenglon);
			
	if(!Validator.isValidCBU(cbu))
		throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle","CBU invalido en el Renglon Nro "+countRenglon);
			
	if(!Validator.isDouble(importe.trim()))
		throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle","Importe invalido en el Renglon Nro "+countRenglon);
		
	if(!Validator.isDouble(base.trim()))
		throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle","Base Imponible invalida en el Renglon Nro "+countRenglon);
		
	if(!Validator.isValidTipoCta(tipoCta))
		throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle","Tipo de Cuenta invalido en el Renglon Nro "+countRenglon);
	
	if(!Validator.isValidTipoMoneda(tipoMoneda))
		throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle","Tipo de Moneda invalido en el Renglon Nro "+countRenglon);
	
	// cantMov is only required to be non-blank here and has no numeric check before the parseInt
	// call.
	if (Validator.isBlankOrNull(cantMov))
		throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle","El campo de cantidad de movimientos es invalido en el Renglon Nro "+countRenglon);
	
	/* Version 2 del formato: el CRC */
	if (Validator.isBlankOrNull(crc))
		throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle","El campo CRC es invalido en el Renglon Nro "+countRenglon);	
	
	if (!Validator.isLong(idDevolucion))
		throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle","El id de Devolucon "+idDevolucion+" es invalido en el Renglon Nro "+countRenglon);
	
	// Only types accepted by the version-2 rule pass, and they reach the type switch in parse.
	if(!Validator.isValidTipoRegistroVersion2(idTipoRegistro))
		throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle","El tipo de registro " + idTipoRegistro + " es invalido en el Renglon Nro "+countRenglon);		
  }

}
