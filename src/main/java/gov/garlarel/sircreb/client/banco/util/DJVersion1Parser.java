/*
 * Turns the detail lines of a sworn-declaration text file into DJDet records and checks them
 * against the header already held in the DeclaracionJuradaVO. parse reads one line at a time and
 * splits it into eleven comma-separated fields. It hands the raw strings to validate, converts
 * them into a DJDet, and then applies the zero-amount and period rules. After the last line, the
 * record count must match the header's movement count, and the sum of amounts rounded to cents
 * must match the header's monto. Every failure is raised as SRBValidationException and is then
 * routed, like any other exception, to SRBExceptionManager.
 */
package gov.garlarel.sircreb.client.banco.util;

import gov.garlarel.sircreb.client.banco.validators.Validator;
import gov.garlarel.sircreb.exceptions.SRBExceptionManager;
import gov.garlarel.sircreb.exceptions.SRBValidationException;
import gov.garlarel.sircreb.model.custom.DeclaracionJuradaVO;
import gov.garlarel.sircreb.model.custom.Periodo;
import gov.garlarel.sircreb.model.data.DJDet;
import gov.garlarel.sircreb.model.data.DJDetPK;

import java.io.BufferedReader;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Clase que maneja las conversiones necesarias entre los datos de una 
 * Declaración Jurada recibida por otro medio (online, etc) y la 
 * internamente utilizada por el sistema
 *
 */
public class DJVersion1Parser implements DJParser
{
	public DJVersion1Parser(){
		
	}

	/**
	 * Returns the DJDet list in file order. The reader is read to its end but not closed here, and
	 * the header VO must already carry year, month, tramo, movement count and a non-null monto.
	 */
	public ArrayList parse(BufferedReader in , DeclaracionJuradaVO djvo) {
		ArrayList list = new ArrayList();
		try{
			// Fixed lower bound for detail periods; a line below it is rejected with the
			// start-of-system message.
			Periodo periodoInicial = new Periodo(2004,10,1);
			Periodo periodoCabecera = new Periodo();
			periodoCabecera.setAnio(djvo.getAnio());
			periodoCabecera.setMes(djvo.getMes());
			periodoCabecera.setTramo(djvo.getTramo());
			// 1-based line counter, so the first line is 1; it appears in every error message and
			// is stored as the detail's line number.
			long countRenglon = 0;
			int delimiter1 = 0;
			int delimiter2 = 0;
			int delimiter3 = 0;
			int delimiter4 = 0;
			int delimiter5 = 0;
			int delimiter6 = 0;
			int delimiter7 = 0;
			int delimiter8 = 0;
			int delimiter9 = 0;
			int delimiter10 = 0;   
			String item = null;
			// Running total of importe kept as a double; it is rounded only once, after the loop.
			double sumatoria = 0;
			Periodo periodoDetalle = new Periodo();
			while ((item = in.readLine()) != null){
				countRenglon++;
				String anio, mes, tramo,
						cuit, cbu, base, importe, 
						tipoCta, tipoMoneda, cantMov, crc;
				try {
					// Each search starts just after the previous comma, so the ten indexes are the
					// first ten commas in order. A missing comma yields -1, so the substring that
					// ends there has its start past its end and throws.
					delimiter1 = item.indexOf(",");
					delimiter2 = item.indexOf(",",delimiter1+1);
					delimiter3 = item.indexOf(",",delimiter2+1);
					delimiter4 = item.indexOf(",",delimiter3+1);
					delimiter5 = item.indexOf(",",delimiter4+1);
					delimiter6 = item.indexOf(",",delimiter5+1);
					delimiter7 = item.indexOf(",",delimiter6+1);
					delimiter8 = item.indexOf(",",delimiter7+1);
					delimiter9 = item.indexOf(",",delimiter8+1);
					delimiter10 = item.indexOf(",",delimiter9+1);			                 
					   
					// Field order is year, month, tramo, CUIT, CBU, base, importe, account type,
					// currency, movement count and CRC. For example, in the line 'a,b,c'
					// delimiter3 is -1, so the tramo substring throws.
					anio = item.substring(0, delimiter1).trim();
					mes = item.substring(delimiter1+1, delimiter2).trim();
					tramo = item.substring(delimiter2+1, delimiter3).trim();
					cuit = item.substring(delimiter3+1, delimiter4).trim();
					cbu = item.substring(delimiter4+1, delimiter5).trim();
					base = item.substring(delimiter5+1, delimiter6).trim();
					importe = item.substring(delimiter6+1, delimiter7).trim();
					tipoCta = item.substring(delimiter7+1, delimiter8).trim();
					tipoMoneda = item.substring(delimiter8+1, delimiter9).trim();
					cantMov = item.substring(delimiter9+1, delimiter10).trim();
					crc = item.substring(delimiter10+1, item.length()).trim();

					// A twelfth comma would fall inside the last field, so a line with more than
					// eleven fields is forced into the same format error.
					if(crc.indexOf(",") != -1)
						throw new RuntimeException();
				} catch (Exception e) {
					// Any split failure, including an empty line, becomes this single format error
					// naming the line.
					throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle", "Formato de registro invalido en el renglon Nro "+countRenglon);
				}
				
				// Runs before the conversions below, so a bad field gets its own message rather
				// than a parse exception; the order of the importe and base arguments matches
				// validate's parameter order.
				validate(anio,mes,tramo,cuit,cbu,importe,base,tipoCta,tipoMoneda,cantMov,crc,countRenglon);
				
				DJDet det = new DJDet();
				DJDetPK detPK = new DJDetPK();
				detPK.setNroRenglon(countRenglon);
				det.setSrbPK(detPK);
				det.setCbu(cbu);
				det.setCuit(new Long(cuit).longValue());
				det.setCrc(new Long(crc).longValue());
				det.setBaseImponible(new Double(base).doubleValue());
				det.setImporte(new Double(importe).doubleValue());
				det.setAnio(new Integer(anio).intValue());
				det.setMes(new Integer(mes).intValue());
				det.setIdTramoMes(new Integer(tramo).intValue());
				det.setIdTipoCta(new Integer(tipoCta).intValue());
				det.setCantMov(new Integer(cantMov).intValue());
				det.setIdMoneda(new Long(tipoMoneda).longValue());
				
				periodoDetalle.setAnio(det.getAnio());
				periodoDetalle.setMes(det.getMes());
				periodoDetalle.setTramo(det.getIdTramoMes());
								 
				// These are exact comparisons on the parsed doubles, so '0.00' is rejected while
				// '-0.01' passes.
				if (det.getBaseImponible()== 0)
					throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle", 
							"La base imponible en el renglon Nro "+countRenglon+" es igual a cero");
				if (det.getImporte()== 0)
					throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle", 
							"El importe en el renglon Nro "+countRenglon+" es igual a cero");

				// The period rules run in order: a period after the header's is rejected, then a
				// period before Periodo(2004,10,1). A period earlier than the header's may carry
				// only a negative importe, since zero was already refused. Example: with a header
				// of 2005/03 tramo 1, a line for 2005/01 tramo 1 with importe 120.50 fails, while
				// -120.50 passes.
				if (periodoDetalle.isMayor(periodoCabecera))
					throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle", 
							"El periodo en el renglon Nro "+countRenglon+" es mayor al de la cabecera");
				if (periodoDetalle.isMenor(periodoInicial))
					throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle", 
							"El periodo en el renglon Nro "+countRenglon+" es menor al del inicio del sistema");
				if (periodoDetalle.isMenor(periodoCabecera) && det.getImporte()>0)
					throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle", 
							"El importe en el renglon Nro "+countRenglon+" es mayor que cero siendo el periodo menor al de la cabecera");
				 
				// Only lines that pass every check reach the sum and the list.
				sumatoria += det.getImporte();
				 
				list.add(det);										                                    
		}                                   
			System.out.println("cantidad de movimientos en cabecera: "+djvo.getCantidadMovimientos()+" cantidad de movimientos: "+list.size());
			// An empty file gives 0 lines, so it passes only when the header count is 0 and monto
			// is 0.
			if (djvo.getCantidadMovimientos() != list.size())
				throw new SRBValidationException("mensaje.djurada.presentacion.cantidadMovimientos.inconsistente", list.size()+"");
		
			// new BigDecimal(double) keeps the exact binary value, which is then rounded HALF_UP
			// to two decimals. For example, importes 100.10 and 50.25 sum to about 150.35 and
			// round to 150.35, which must equal monto exactly as a double.
			BigDecimal sumatoriaBD = new BigDecimal(sumatoria);
			sumatoriaBD = sumatoriaBD.setScale(2,BigDecimal.ROUND_HALF_UP);
			System.out.println("importe en cabecera: "+djvo.getMonto().doubleValue()+" importe sumatoria: "+sumatoriaBD.doubleValue());
			if (djvo.getMonto().doubleValue() != sumatoriaBD.doubleValue())
				throw new SRBValidationException("mensaje.djurada.presentacion.sumatoria.inconsistente", sumatoriaBD.doubleValue()+"");
		
		} catch (Exception ex) {
		  // Validation errors and I/O errors both land here and are passed on with the generic
		  // file-format key. If catchException returns, the method returns whatever lines were
		  // accepted before the failure.
		  SRBExceptionManager.getInstance().catchException(ex, SRBExceptionManager.HIBERNATE_LAYER, "mensaje.djurada.presentacion.file.formato"); 			
		}
		return list;
	 }

	/**
	 * Checks the raw field strings in a fixed order and throws on the first failure, so only one
	 * problem per line is reported. cantMov and crc are checked only for being non-blank, which
	 * leaves their number parsing to parse.
	 */
	private void validate(String anio, String mes, String tramo, 
						  String cuit, String cbu, String importe, 
						  String base, String tipoCta, String tipoMoneda, 
						  String cantMov, String crc,long countRenglon)
	{
	
		if(!Validator.isValidTramo(tramo))
			throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle",
											 "Tramo invalido en el Renglon Nro "+countRenglon);
		
		if(!Validator.isValidMes(mes))
			 throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle",
			  								  "Mes invalido en el Renglon Nro "+countRenglon);
		  
		if(!Validator.isValidAnio(anio))
			  throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle",
			  								   "Anio invalido en el Renglon Nro "+countRenglon);
	
		// Because of short-circuiting, isValidCUIT runs only on a string that isLong accepts.
		if(!Validator.isLong(cuit) || !Validator.isValidCUIT(cuit))      
			throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle",
			                				 "El nro de cuit "+cuit+" es invalido en el Renglon Nro "+countRenglon);
		
		if(!Validator.isValidCBU(cbu))
			  throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle",
			                                   "CBU invalido en el Renglon Nro "+countRenglon);
		   		
		if(!Validator.isDouble(importe.trim()))
				throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle",
		                                         "Importe invalido en el Renglon Nro "+countRenglon);
		            
		if(!Validator.isDouble(base.trim()))
		    throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle",
		                                  	 "Base Imponible invalida en el Renglon Nro "+countRenglon);
		                                                 
		if(!Validator.isValidTipoCta(tipoCta))
		   throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle",
		                                    "Tipo de Cuenta invalido en el Renglon Nro "+countRenglon);
	                                        				
        if(!Validator.isValidTipoMoneda(tipoMoneda))
       	   throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle",
            "Tipo de Moneda invalido en el Renglon Nro "+countRenglon);

        if(Validator.isBlankOrNull(cantMov))
        	throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle",
		     "El campo de cantidad de movimientos es invalido en el Renglon Nro "+countRenglon);
        				
        if(Validator.isBlankOrNull(crc))
        	throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle",
		     "El campo CRC es invalido en el Renglon Nro "+countRenglon);		
	}			
			
}
