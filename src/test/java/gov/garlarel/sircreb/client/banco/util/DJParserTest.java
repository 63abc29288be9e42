/*
 * Feeds generated declaration text through each DJParser version, together with a header value
 * object, and checks either the rows returned or the SRBValidationException thrown. Version 1
 * stops at the first bad row and puts the message in the exception parameter. Versions 2 and 3
 * report every bad row at once in getDetalle under a single message key.
 */
package gov.garlarel.sircreb.client.banco.util;

import static org.junit.Assert.assertEquals;

import gov.garlarel.sircreb.exceptions.SRBValidationException;
import gov.garlarel.sircreb.model.custom.DeclaracionJuradaVO;

import java.io.BufferedReader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Reglas de cada version del formato, a traves de DJParser. */
public class DJParserTest {

    /**
     * Message key carried by a version 1 rejection; the readable text is in getParameter.
     */
    static final String DETALLE = "mensaje.djurada.presentacion.file.error.detalle";
    static final String PREFIJO = "Error en el archivo de la declaraci\u00f3n jurada: ";
    /**
     * Each row is base, importe, crc, idDevolucion and tipo de registro, for types 1 to 6 in
     * order; the importes add up to -6, the header amount in the version 2 test.
     */
    static final String[] BUENOS_V2 = {"1000,10,777,0,1", "1000,-2,0,5,2", "1000,-3,0,0,3", "0,0,0,7,4",
            "1000,-5,0,8,5", "1000,-6,0,0,6"};
    /**
     * Each row breaks one rule of its type and matches ERRORES_V2 by index. Type 1 needs an
     * importe above zero, 2 a zero crc, 3 a zero idDevolucion, 4 a zero importe, 5 a nonzero
     * idDevolucion and 6 a nonzero importe.
     */
    static final String[] MALOS_V2 = {"1000,-1,777,0,1", "1000,-2,9,5,2", "1000,-3,0,5,3", "0,-1,0,7,4",
            "1000,-5,0,0,5", "1000,0,0,0,6"};
    static final String[] ERRORES_V2 = {"El campo importe en el renglon Nro %d es menor o igual a cero y el tipo de registro es 1",
            "El campo crc en el renglon Nro %d es distinto de cero y el tipo de registro es 2",
            "El campo idDevolucion en el renglon Nro %d es distinto de cero y el tipo de registro es 3",
            "El campo importe en el renglon Nro %d es distinto de cero y el tipo de registro es 4",
            "El campo idDevolucion en el renglon Nro %d es igual a cero y el tipo de registro es 5",
            "El campo importe en el renglon Nro %d es igual a cero y el tipo de registro es 6"};

    /** Cada renglon se da como "base,importe,resto": se completa con periodo, CUIT, CBU, tipoCta, moneda y cantMov. */
    private static String archivo(String periodo, String... renglones) {
        StringBuilder texto = new StringBuilder();
        for (String r : renglones) {
            // The limit of 3 keeps the remaining fields, commas included, in c[2], so a row can
            // add or drop trailing fields; every row needs at least two commas.
            String[] c = r.split(",", 3);
            texto.append(periodo + ",20123456786,0110599520000012345678," + c[0] + "," + c[1] + ",1,1,1," + c[2] + "\n");
        }
        return texto.toString();
    }

    private static List<?> parse(DJParser parser, String texto, int anio, int mes, int tramo, int cantidad, String monto) {
        DeclaracionJuradaVO vo = new DeclaracionJuradaVO();
        vo.setAnio(anio);
        vo.setMes(mes);
        vo.setTramo(tramo);
        vo.setCantidadMovimientos(cantidad);
        vo.setMonto(new BigDecimal(monto));
        return parser.parse(new BufferedReader(new StringReader(texto)), vo);
    }

    private static SRBValidationException error(DJParser parser, String texto, int anio, int mes, int tramo) {
        try {
            // A header count and amount of 0 are used because every case here is expected to be
            // rejected on a row.
            parse(parser, texto, anio, mes, tramo, 0, "0");
        } catch (SRBValidationException e) {
            return e;
        }
        throw new AssertionError("el archivo no fue rechazado");
    }

    /**
     * Row numbers run on from primerRenglon, for example 7 for the first bad row after six good
     * ones.
     */
    private static List<String> errores(String[] plantillas, int primerRenglon) {
        List<String> errores = new ArrayList<String>();
        for (int i = 0; i < plantillas.length; i++)
            errores.add(PREFIJO + String.format(plantillas[i], primerRenglon + i));
        return errores;
    }

    private static String[] concatenar(String[] a, String... b) {
        List<String> lista = new ArrayList<String>(Arrays.asList(a));
        lista.addAll(Arrays.asList(b));
        return lista.toArray(new String[0]);
    }

    @Test
    public void version1SeDetieneEnElPrimerRenglonInvalido() {
        DJParser parser = new DJVersion1Parser();
        assertEquals(1, parse(parser, archivo("2010,5,2", "1000,25.5,12345"), 2010, 5, 2, 1, "25.5").size());
        // Each case breaks one rule against header 2010/5 tramo 2. The negative importe in the
        // first two leaves only the period rule to fail. The 12-field and 10-field rows fail the
        // format. The last file stops at row 2's tramo 4 and does not report row 3's zero base.
        String[][] casos = {
                {archivo("2010,5,3", "1000,-1,1"), "El periodo en el renglon Nro 1 es mayor al de la cabecera"},
                {archivo("2004,9,3", "1000,-1,1"), "El periodo en el renglon Nro 1 es menor al del inicio del sistema"},
                {archivo("2010,5,1", "1000,25.5,1"),
                        "El importe en el renglon Nro 1 es mayor que cero siendo el periodo menor al de la cabecera"},
                {archivo("2010,5,2", "0,25.5,1"), "La base imponible en el renglon Nro 1 es igual a cero"},
                {archivo("2010,5,2", "1000,0,1"), "El importe en el renglon Nro 1 es igual a cero"},
                {archivo("2010,5,2", "1000,25.5,1,0"), "Formato de registro invalido en el renglon Nro 1"},
                {"2010,5,2,20123456786,0110599520000012345678,1000,25.5,1,1,3\n",
                        "Formato de registro invalido en el renglon Nro 1"},
                {archivo("2010,5,2", "1000,25.5,1") + archivo("2010,5,4", "1000,25.5,1") + archivo("2010,5,2", "0,1,1"),
                        "Tramo invalido en el Renglon Nro 2"}};
        for (String[] caso : casos) {
            SRBValidationException e = error(parser, caso[0], 2010, 5, 2);
            assertEquals(DETALLE, e.getMessage());
            assertEquals(caso[1], e.getParameter());
        }
    }

    @Test
    public void version2ReuneUnErrorPorRenglonInvalido() {
        DJParser parser = new DJ2Version2Parser();
        assertEquals(6, parse(parser, archivo("2015,3,1", BUENOS_V2), 2015, 3, 1, 6, "-6").size());
        SRBValidationException e = error(parser, archivo("2015,3,1", concatenar(BUENOS_V2, MALOS_V2)), 2015, 3, 1);
        assertEquals("mensaje.djurada.presentacion.con.errores", e.getMessage());
        // The six bad rows follow the six good ones, so the errors start at row 7, one per row in
        // file order.
        assertEquals(errores(ERRORES_V2, 7), e.getDetalle());
    }

    @Test
    public void version3TiposDeRegistroYOperacionExceptuada() {
        DJParser parser = new DJ2Version3Parser();
        // Version 3 adds a type 8 row with zero importe and exception code 5, and a type 1 row
        // with code 0; the amounts now add up to -6 + 0 + 10 = 4.
        String[] buenos = concatenar(BUENOS_V2, "1000,0,0,0,8,5", "1000,10,777,0,1,0");
        assertEquals(8, parse(parser, archivo("2020,7,3", buenos), 2020, 7, 3, 8, "4").size());
        // The version 2 bad rows still lack the exception code and raise only their version 2
        // errors. The extra rows break, in order: a nonzero code on type 1, a nonzero importe on
        // type 8, a missing code on type 8, a zero base on types 8 and 1, code 14, and an extra
        // field. Numbering starts at row 9, after the eight good rows.
        String[] malos = concatenar(MALOS_V2, "1000,10,777,0,1,3", "1000,5,0,0,8,5", "1000,0,0,0,8", "0,0,0,0,8,5",
                "0,10,777,0,1", "1000,0,0,0,8,14", "1000,10,777,0,1,0,0");
        List<String> esperados = errores(concatenar(ERRORES_V2,
                "El campo codigo de operacion exceptuada en el renglon Nro %d es distinto de cero y el tipo de registro es 1",
                "El campo importe en el renglon Nro %d es distinto de cero y el tipo de registro es 8",
                "El campo codigo de operacion exceptuada en el renglon Nro %d debe tener valor entre 1 y 13 y el tipo de registro es 8",
                "La base imponible en el renglon Nro %d es igual a cero",
                "La base imponible en el renglon Nro %d es igual a cero",
                "El codigo de operacion exceptuada 14 es invalido en el Renglon Nro %d",
                "Formato de registro invalido en el renglon Nro %d"), 9);
        SRBValidationException e = error(parser, archivo("2020,7,3", concatenar(buenos, malos)), 2020, 7, 3);
        assertEquals("mensaje.djurada.presentacion.con.errores", e.getMessage());
        assertEquals(esperados, e.getDetalle());
    }
}
