/*
 * Exercises each Validator check on values just inside and just outside its accepted range or
 * format, including the CUIT and CBU check digits.
 */
package gov.garlarel.sircreb.client.banco.validators;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidatorTest {

    @Test
    public void textoNumeros() {
        assertTrue(Validator.isBlankOrNull(null));
        assertTrue(Validator.isBlankOrNull("  "));
        // Spaces around a digit still count as text.
        assertFalse(Validator.isBlankOrNull(" 0 "));
        // An 11-digit CUIT with a sign fits a long, while a comma decimal fails parseDouble.
        assertTrue(Validator.isLong("-20123456786"));
        assertFalse(Validator.isLong("1.5"));
        assertTrue(Validator.isDouble("-10.05"));
        assertFalse(Validator.isDouble("10,05"));
    }

    @Test
    public void rangosDelPeriodo() {
        assertTrue(Validator.isValidAnio("2020"));
        // Three digits fail the exact four-digit rule, and so does a letter in place of a digit.
        assertFalse(Validator.isValidAnio("220"));
        assertFalse(Validator.isValidAnio("20a0"));
        assertTrue(Validator.isValidMes("1"));
        assertTrue(Validator.isValidMes("12"));
        assertFalse(Validator.isValidMes("0"));
        assertFalse(Validator.isValidMes("13"));
        assertTrue(Validator.isValidTramo("3"));
        assertFalse(Validator.isValidTramo("4"));
        // An empty string fails to parse and is rejected rather than read as zero.
        assertFalse(Validator.isValidTramo(""));
    }

    @Test
    public void digitoVerificadorCUIT() {
        assertTrue(Validator.isValidCUIT("20123456786"));
        assertTrue(Validator.isValidCUIT("30712345671"));
        // The weighted sum gives check digit 6, so a final 7 fails.
        assertFalse(Validator.isValidCUIT("20123456787"));
        assertFalse(Validator.isValidCUIT("2012345678"));
        assertFalse(Validator.isValidCUIT("2012345678a"));
    }

    @Test
    public void digitosVerificadoresCBU() {
        assertTrue(Validator.isValidCBU("0110599520000012345678"));
        assertTrue(Validator.isValidCBU("0720123912345678901233"));
        // Changing index 6 from 5 to 4 makes the first block sum 60, so the expected digit becomes
        // 0, not the 5 at index 7. The next case breaks only the second block's digit.
        assertFalse(Validator.isValidCBU("0110599420000012345678"));
        assertFalse(Validator.isValidCBU("0110599520000012345679"));
        assertFalse(Validator.isValidCBU("011059952000001234567"));
        assertFalse(Validator.isValidCBU("01105995200000123456a8"));
    }

    @Test
    public void tiposDeCuentaMonedaYRegistro() {
        assertTrue(Validator.isValidTipoCta("3"));
        assertFalse(Validator.isValidTipoCta("4"));
        assertTrue(Validator.isValidTipoMoneda("2"));
        assertFalse(Validator.isValidTipoMoneda("3"));
        assertTrue(Validator.isValidTipoRegistroVersion2("6"));
        // Type 8 is accepted only in version 3, which still rejects 7 and 9.
        assertFalse(Validator.isValidTipoRegistroVersion2("8"));
        assertFalse(Validator.isValidTipoRegistroVersion2("0"));
        assertTrue(Validator.isValidTipoRegistroVersion3("8"));
        assertTrue(Validator.isValidTipoRegistroVersion3("1"));
        assertFalse(Validator.isValidTipoRegistroVersion3("7"));
        assertFalse(Validator.isValidTipoRegistroVersion3("9"));
    }

    @Test
    public void operacionExceptuada() {
        // The exception code range runs from 0 through 13.
        assertTrue(Validator.isValidOperacionExceptuada("0"));
        assertTrue(Validator.isValidOperacionExceptuada("13"));
        assertFalse(Validator.isValidOperacionExceptuada("14"));
        assertFalse(Validator.isValidOperacionExceptuada("-1"));
        assertFalse(Validator.isValidOperacionExceptuada("x"));
    }
}
