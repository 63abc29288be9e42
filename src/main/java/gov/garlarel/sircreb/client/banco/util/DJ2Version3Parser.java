/*
 * Reads the comma-separated detail lines of a sworn-declaration file and turns each into a DJDet,
 * checking it against the header values held in the DeclaracionJuradaVO. Each line is split into
 * 13 or 14 fields and checked for format by validateFormat. It then goes through period checks and
 * per-record-type rules. A line that fails with an SRBException becomes a translated message, and
 * the loop goes on, so one pass reports every bad line. After reading, any collected errors abort
 * the parse; otherwise the line count and the rounded sum of importes must match the header before
 * the list is returned.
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
import java.util.Arrays;
import java.util.List;

/**
 * Holds no fields, so each parse call keeps all of its state in locals and one instance can be
 * reused.
 */
public class DJ2Version3Parser implements DJParser {

    public DJ2Version3Parser() {

    }

    /**
     * Returns the DJDet rows in file order, with nroRenglon numbered from 1. Every failure,
     * including those from the final checks, reaches the outer catch and is passed to
     * SRBExceptionManager with the file-format message key.
     */
    @Override
    public ArrayList parse(BufferedReader in, DeclaracionJuradaVO djvo) {

        // Raw list that receives only lines passing every check; it is returned even when the
        // outer catch handles an exception, if catchException returns.
        ArrayList list = new ArrayList();
        // Collects one translated message per failed line so that all errors are raised together
        // after the loop.
        ArrayList<String> errores = new ArrayList<String>();
        try {

            Periodo periodoInicial = new Periodo(2004, 10, 1);
            Periodo periodoCabecera = new Periodo();
            periodoCabecera.setAnio(djvo.getAnio());
            periodoCabecera.setMes(djvo.getMes());
            periodoCabecera.setTramo(djvo.getTramo());

            // Counts every line read, good or bad, so the number in messages and in nroRenglon
            // matches the line's position in the file.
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
            String idOperacionExceptuada = null;

            String item = null;
            double sumatoria = 0;

            // One mutable Periodo overwritten for each line instead of allocating a new one; it is
            // read only within the same iteration.
            Periodo periodoDetalle = new Periodo(); // se reutiliza en cada renglon

            while ((item = in.readLine()) != null) {
                try {

                    ++countRenglon;

                    // Leo el renglon y valido
                    try {
					
                        // String.split drops trailing empty strings, so "a,b,," yields two items;
                        // a line whose last fields are empty can fail the size check. A blank line
                        // yields one item and is also rejected.
                        List<String> items = Arrays.asList(item.split(","));
                        if (items.size() != 13 && items.size() != 14)
                            throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle",
                                    "Formato de registro invalido en el renglon Nro " + countRenglon);

                        anio = items.get(0).trim();
                        mes = items.get(1).trim();
                        tramo = items.get(2).trim();
                        cuit = items.get(3).trim();
                        cbu = items.get(4).trim();
                        base = items.get(5).trim();
                        importe = items.get(6).trim();
                        tipoCta = items.get(7).trim();
                        tipoMoneda = items.get(8).trim();
                        cantMov = items.get(9).trim();
                        crc = items.get(10).trim();
                        idDevolucion = items.get(11).trim();
                        idTipoRegistro = items.get(12).trim();
                        // With 13 fields the operacion exceptuada defaults to "0"; that passes for
                        // types 1 to 6 but fails the type 8 rule, so type 8 lines need the 14th
                        // field.
                        if (items.size() == 14)
                            idOperacionExceptuada = items.get(13).trim();
                        else
                            idOperacionExceptuada = "0";

                    } catch (Exception e) {
                        // Any failure while splitting or trimming is turned into one generic
                        // format message for this line.
                        throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle",
                                "Formato de registro invalido en el renglon Nro " + countRenglon);
                    }

                    // Runs before any parsing so that most bad numbers surface as readable
                    // messages rather than NumberFormatException.
                    validateFormat(anio, mes, tramo, cuit, cbu, importe, base, tipoCta, tipoMoneda, cantMov, crc,
                            idDevolucion, idTipoRegistro, idOperacionExceptuada, countRenglon);

                    DJDet det = new DJDet();
                    DJDetPK detPK = new DJDetPK();

                    detPK.setNroRenglon(countRenglon);
                    det.setSrbPK(detPK);
                    det.setCbu(cbu);
                    // cantMov and crc are only checked for blankness by validateFormat. A
                    // non-numeric value therefore throws NumberFormatException here, which is not
                    // an SRBException and leaves the loop for the outer catch.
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
                    det.setIdOperacionExceptuada(Integer.parseInt(idOperacionExceptuada));

                    // The period is taken from the parsed ints, so a value such as "04" compares
                    // as 4.
                    periodoDetalle.setAnio(det.getAnio());
                    periodoDetalle.setMes(det.getMes());
                    periodoDetalle.setTramo(det.getIdTramoMes());

                    // Types 4 and 8 are the only ones allowed a zero base imponible here; for
                    // example a type 1 line with base 0 fails at this check.
                    if (det.getIdTipoRegistro() != 8 
                    		&& det.getIdTipoRegistro() != 4 
                    		&& det.getBaseImponible() == 0) {
                        throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle",
                                "La base imponible en el renglon Nro " + countRenglon + " es igual a cero");
                    }
                    
                    if (det.getIdTipoRegistro() == 8 
                        	&& det.getCuit()!=djvo.getCuit() 
                        	&& det.getBaseImponible() == 0) {
                            throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle",
                                    "La base imponible en el renglon Nro " + countRenglon + " es igual a cero");
                    }

                    // A detail period later than the header's period is rejected; equal periods
                    // pass both this and the next checks.
                    if (periodoDetalle.isMayor(periodoCabecera)) {
                        throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle",
                                "El periodo en el renglon Nro " + countRenglon + " es mayor al de la cabecera");
                    }

                    // Rejects periods that isMenor reports as earlier than periodoInicial.
                    if (periodoDetalle.isMenor(periodoInicial)) {
                        throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle",
                                "El periodo en el renglon Nro " + countRenglon
                                        + " es menor al del inicio del sistema");
                    }

                    // Lines for an earlier period than the header may carry only zero or negative
                    // importes; for example a line for an earlier period with importe 10.00 fails
                    // here.
                    if (periodoDetalle.isMenor(periodoCabecera) && det.getImporte() > 0) {
                        throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle",
                                "El importe en el renglon Nro " + countRenglon
                                        + " es mayor que cero siendo el periodo menor al de la cabecera");
                    }                    
                    
					// Per-type rules on idDevolucion, crc, importe sign and operacion exceptuada;
					// the first rule that fails throws, so each line reports at most one of them.
					switch ((int) det.getIdTipoRegistro()) {
						case 1:
							// Type 1 needs no devolucion, a strictly positive importe and
							// operacion exceptuada 0; its crc is not restricted.
							if (det.getIdDevolucion() != 0) {
								throw new SRBValidationException(
										"mensaje.djurada.presentacion.file.error.detalle",
										"El campo idDevolucion en el renglon Nro " + countRenglon
												+ " es distinto de cero y el tipo de registro es 1");
							}
							if (det.getImporte() <= 0) {
								throw new SRBValidationException(
										"mensaje.djurada.presentacion.file.error.detalle",
										"El campo importe en el renglon Nro " + countRenglon
												+ " es menor o igual a cero y el tipo de registro es 1");
							}
							if (det.getIdOperacionExceptuada() != 0) {
							    throw new SRBValidationException( "mensaje.djurada.presentacion.file.error.detalle",
							        "El campo codigo de operacion exceptuada en el renglon Nro " + countRenglon 
							        + " es distinto de cero y el tipo de registro es 1"); 
							}							
							break;
						case 2:
							// Type 2 needs a nonzero devolucion id, crc 0 and a strictly negative
							// importe.
							if (det.getIdDevolucion() == 0) {
								throw new SRBValidationException(
										"mensaje.djurada.presentacion.file.error.detalle",
										"El campo idDevolucion en el renglon Nro " + countRenglon
												+ " es igual a cero y el tipo de registro es 2");
							}
							if (det.getCrc() != 0) {
								throw new SRBValidationException(
										"mensaje.djurada.presentacion.file.error.detalle",
										"El campo crc en el renglon Nro " + countRenglon
												+ " es distinto de cero y el tipo de registro es 2");
							}
							if (det.getImporte() >= 0) {
								throw new SRBValidationException(
										"mensaje.djurada.presentacion.file.error.detalle",
										"El campo importe en el renglon Nro " + countRenglon
												+ " es mayor o igual a cero y el tipo de registro es 2");
							}
							if (det.getIdOperacionExceptuada() != 0) {
							    throw new SRBValidationException( "mensaje.djurada.presentacion.file.error.detalle",
                                    "El campo codigo de operacion exceptuada en el renglon Nro " + countRenglon 
                                    + " es distinto de cero y el tipo de registro es 2"); 
							}							
							break;
						case 3:
							// Type 3 matches type 2 except that idDevolucion must be 0.
							if (det.getIdDevolucion() != 0) {
								throw new SRBValidationException(
										"mensaje.djurada.presentacion.file.error.detalle",
										"El campo idDevolucion en el renglon Nro " + countRenglon
												+ " es distinto de cero y el tipo de registro es 3");
							}
							if (det.getCrc() != 0) {
								throw new SRBValidationException(
										"mensaje.djurada.presentacion.file.error.detalle",
										"El campo crc en el renglon Nro " + countRenglon
												+ " es distinto de cero y el tipo de registro es 3");
							}
							if (det.getImporte() >= 0) {
								throw new SRBValidationException(
										"mensaje.djurada.presentacion.file.error.detalle",
										"El campo importe en el renglon Nro " + countRenglon
												+ " es mayor o igual a cero y el tipo de registro es 3");
							}
							if (det.getIdOperacionExceptuada() != 0) {
                                throw new SRBValidationException( "mensaje.djurada.presentacion.file.error.detalle",
                                    "El campo codigo de operacion exceptuada en el renglon Nro " + countRenglon 
                                    + " es distinto de cero y el tipo de registro es 3"); 
                            }  
							break;
						case 4:
							if (det.getIdDevolucion() == 0) {
								throw new SRBValidationException(
										"mensaje.djurada.presentacion.file.error.detalle",
										"El campo idDevolucion en el renglon Nro " + countRenglon
												+ " es igual a cero y el tipo de registro es 4");
							}
							if (det.getCrc() != 0) {
								throw new SRBValidationException(
										"mensaje.djurada.presentacion.file.error.detalle",
										"El campo crc en el renglon Nro " + countRenglon
												+ " es distinto de cero y el tipo de registro es 4");
							}
							if (det.getImporte() != 0) {
								throw new SRBValidationException(
										"mensaje.djurada.presentacion.file.error.detalle",
										"El campo importe en el renglon Nro " + countRenglon
												+ " es distinto de cero y el tipo de registro es 4");
							}
                            if (det.getIdOperacionExceptuada() != 0) {
                                throw new SRBValidationException( "mensaje.djurada.presentacion.file.error.detalle",
                                    "El campo codigo de operacion exceptuada en el renglon Nro " + countRenglon 
                                    + " es distinto de cero y el tipo de registro es 4"); 
                            }										
							break;
						case 5:
							// Type 5 follows the same rules as type 2: a devolucion id, crc 0 and
							// a negative importe.
							if (det.getIdDevolucion() == 0) {
								throw new SRBValidationException(
										"mensaje.djurada.presentacion.file.error.detalle",
										"El campo idDevolucion en el renglon Nro " + countRenglon
												+ " es igual a cero y el tipo de registro es 5");
							}
							if (det.getCrc() != 0) {
								throw new SRBValidationException(
										"mensaje.djurada.presentacion.file.error.detalle",
										"El campo crc en el renglon Nro " + countRenglon
												+ " es distinto de cero y el tipo de registro es 5");
							}
							if (det.getImporte() >= 0) {
								throw new SRBValidationException(
										"mensaje.djurada.presentacion.file.error.detalle",
										"El campo importe en el renglon Nro " + countRenglon
												+ " es mayor o igual a cero y el tipo de registro es 5");
							}
							if (det.getIdOperacionExceptuada() != 0) {
							    throw new SRBValidationException( "mensaje.djurada.presentacion.file.error.detalle",
                                    "El campo codigo de operacion exceptuada en el renglon Nro " + countRenglon 
                                    + " es distinto de cero y el tipo de registro es 5"); 
							}								
							break;
						case 6:
							// Type 6 needs idDevolucion 0, crc 0 and a negative importe; its
							// message says "igual a cero" but positive importes are rejected as
							// well.
							if (det.getIdDevolucion() != 0) {
								throw new SRBValidationException(
										"mensaje.djurada.presentacion.file.error.detalle",
										"El campo idDevolucion en el renglon Nro " + countRenglon
												+ " es distinto de cero y el tipo de registro es 6");
							}
							if (det.getCrc() != 0) {
								throw new SRBValidationException(
										"mensaje.djurada.presentacion.file.error.detalle",
										"El campo crc en el renglon Nro " + countRenglon
												+ " es distinto de cero y el tipo de registro es 6");
							}
							if (det.getImporte() >= 0) {
								throw new SRBValidationException(
										"mensaje.djurada.presentacion.file.error.detalle",
										"El campo importe en el renglon Nro " + countRenglon
												+ " es igual a cero y el tipo de registro es 6");
							}
							if (det.getIdOperacionExceptuada() != 0) {
							    throw new SRBValidationException( "mensaje.djurada.presentacion.file.error.detalle",
                                    "El campo codigo de operacion exceptuada en el renglon Nro " + countRenglon 
                                    + " es distinto de cero y el tipo de registro es 6"); 
							}								
							break;
							
						// Type 8 allows no devolucion and importe 0, and crc is not checked; it is
						// the one type that needs a nonzero operacion exceptuada.
						case 8:
							if (det.getIdDevolucion() != 0) {
								throw new SRBValidationException(
										"mensaje.djurada.presentacion.file.error.detalle",
										"El campo idDevolucion en el renglon Nro " + countRenglon
												+ " es distinto de cero y el tipo de registro es 8");
							}
							if (det.getImporte() != 0) {
								throw new SRBValidationException(
										"mensaje.djurada.presentacion.file.error.detalle",
										"El campo importe en el renglon Nro " + countRenglon
												+ " es distinto de cero y el tipo de registro es 8");
							}
							// el tipo 8 exige un codigo de operacion exceptuada distinto de -1 y de 0
							if (det.getIdOperacionExceptuada() == -1 || det.getIdOperacionExceptuada() == 0) {
							    throw new SRBValidationException( "mensaje.djurada.presentacion.file.error.detalle",
                                    "El campo codigo de operacion exceptuada en el renglon Nro " + countRenglon 
                                    + " debe tener valor entre 1 y 13 y el tipo de registro es 8"); 
							}							
							break;
							
						// Any other type accepted by validateFormat gets no rule from this switch.
						default:
					        break;
					}					
					
                    // The sum is kept as a double and rounded only once at the end; negative
                    // importes of types 2, 3, 5 and 6 reduce it.
                    sumatoria += det.getImporte();
                    list.add(det);
                    
                } catch (SRBException e) {
                    e.printStackTrace();
                    String message = MessageRenderer.instance().translateException(e.getMessage(),
                            e.getParameter());
                    errores.add(message);
                }
            }

            // Reached only after the whole file is read, so the raised exception carries every
            // line's message at once.
            if (!errores.isEmpty())
                throw new SRBValidationException("mensaje.djurada.presentacion.con.errores", errores);

            // chequeo la cantidad de movimientos
            System.out.println("cantidad de movimientos en cabecera: " + djvo.getCantidadMovimientos()
                    + " cantidad de movimientos: " + list.size());
            // When there are no errors the list holds every line, so this compares the file's line
            // count with the header's movement count.
            if (djvo.getCantidadMovimientos() != list.size()) {
                throw new SRBValidationException("mensaje.djurada.presentacion.cantidadMovimientos.inconsistente",
                        list.size() + "");
            }

            // chequeo la sumatoria con el importe total
            BigDecimal sumatoriaBD = new BigDecimal(sumatoria);
            // new BigDecimal(double) keeps the binary error of the sum, and HALF_UP rounding to
            // cents removes it. For example 0.1 + 0.2 gives 0.30000000000000004, which becomes
            // 0.30.
            sumatoriaBD = sumatoriaBD.setScale(2, BigDecimal.ROUND_HALF_UP);

            System.out.println("importe en cabecera: "
                    + Formatter.getInstance().getCurrencyFormat(djvo.getMonto().doubleValue())
                    + " importe sumatoria: "
                    + Formatter.getInstance().getCurrencyFormat(sumatoriaBD.doubleValue()));

            // Exact double comparison against the header amount after rounding; for example
            // importes 100.10, 50.05 and -20.00 round to 130.15, and the header amount must be
            // 130.15.
            if (djvo.getMonto().doubleValue() != sumatoriaBD.doubleValue()) {
                throw new SRBValidationException("mensaje.djurada.presentacion.sumatoria.inconsistente", ""
                        + Formatter.getInstance().getCurrencyFormat(sumatoriaBD.doubleValue()));
            }

        } catch (Exception ex) {
            // Receives every exception from the method, including the per-line summary and both
            // total checks, under the file-format message key.
            SRBExceptionManager.getInstance().catchException(ex, SRBExceptionManager.HIBERNATE_LAYER,
                    "mensaje.djurada.presentacion.file.formato");
        }

        // The list is filled only when every line passes, except for lines added before an
        // exception other than SRBException stopped the loop.
        return list;
    }

    /**
     * Checks fields in a fixed order and throws on the first one that fails, so a line with
     * several bad fields reports only the first. The line number is used only in messages.
     */
    private void validateFormat(String anio, String mes, String tramo, String cuit, String cbu, String importe,
            String base, String tipoCta, String tipoMoneda, String cantMov, String crc, String idDevolucion,
            String idTipoRegistro, String idOperacionExceptuada, long countRenglon) {

        // Tramo, mes and anio are checked before cuit, so a bad period field masks a bad cuit on
        // the same line.
        if (!Validator.isValidTramo(tramo))
            throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle",
                    "Tramo invalido en el Renglon Nro " + countRenglon);

        if (!Validator.isValidMes(mes))
            throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle",
                    "Mes invalido en el Renglon Nro " + countRenglon);

        if (!Validator.isValidAnio(anio))
            throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle",
                    "Anio invalido en el Renglon Nro " + countRenglon);

        // isLong runs first and short-circuits, so isValidCUIT sees only values that pass isLong.
        if (!Validator.isLong(cuit) || !Validator.isValidCUIT(cuit))
            throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle",
                    "El nro de cuit " + cuit + " es invalido en el Renglon Nro " + countRenglon);

        if (!Validator.isValidCBU(cbu))
            throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle",
                    "CBU invalido en el Renglon Nro " + countRenglon);

        if (!Validator.isDouble(importe.trim()))
            throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle",
                    "Importe invalido en el Renglon Nro " + countRenglon);

        if (!Validator.isDouble(base.trim()))
            throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle",
                    "Base Imponible invalida en el Renglon Nro " + countRenglon);

        if (!Validator.isValidTipoCta(tipoCta))
            throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle",
                    "Tipo de Cuenta invalido en el Renglon Nro " + countRenglon);

        if (!Validator.isValidTipoMoneda(tipoMoneda))
            throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle",
                    "Tipo de Moneda invalido en el Renglon Nro " + countRenglon);

        // Only blankness is checked for these two fields; their numeric parsing happens later in
        // parse.
        if (Validator.isBlankOrNull(cantMov))
            throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle",
                    "El campo de cantidad de movimientos es invalido en el Renglon Nro " + countRenglon);

        if (Validator.isBlankOrNull(crc))
            throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle",
                    "El campo CRC es invalido en el Renglon Nro " + countRenglon);

        if (!Validator.isLong(idDevolucion))
            throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle",
                    "El id de Devolucon " + idDevolucion + " es invalido en el Renglon Nro " + countRenglon);

        // Decides which type codes reach the switch in parse; a code accepted here but not listed
        // there gets only the base and period checks.
        if (!Validator.isValidTipoRegistroVersion3(idTipoRegistro))
            throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle",
                    "El tipo de registro " + idTipoRegistro + " es invalido en el Renglon Nro " + countRenglon);
        
        // Runs on the defaulted "0" as well when the line has 13 fields.
        if (!Validator.isValidOperacionExceptuada(idOperacionExceptuada))
            throw new SRBValidationException("mensaje.djurada.presentacion.file.error.detalle",
                    "El codigo de operacion exceptuada " + idOperacionExceptuada + " es invalido en el Renglon Nro " + countRenglon);         

    }

}
