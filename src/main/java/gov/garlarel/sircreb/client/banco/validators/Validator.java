/*
 * Static format checks for the header and row fields of a sworn declaration. Each takes the raw
 * text and returns false instead of throwing on bad or null input. Range checks share
 * isEntreValores. The CUIT and CBU checks first require an exact count of ASCII digits, then
 * compare check digits that suma computes from a fixed weight table.
 */
package gov.garlarel.sircreb.client.banco.validators;

/**
 * Validaciones del formato de cada campo de un renglon de la declaracion jurada.
 */
public class Validator {

    /**
     * Weights for the first ten CUIT digits; the eleventh is the check digit.
     */
    private static final int[] PESOS_CUIT = {5, 4, 3, 2, 7, 6, 5, 4, 3, 2};
    private static final int[] PESOS_CBU_BLOQUE1 = {7, 1, 3, 9, 7, 1, 3};
    private static final int[] PESOS_CBU_BLOQUE2 = {3, 9, 7, 1, 3, 9, 7, 1, 3, 9, 7, 1, 3};

    private Validator() {
    }

    public static boolean isBlankOrNull(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isLong(String s) {
        try {
            Long.parseLong(s);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isDouble(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isValidAnio(String s) {
        return isDigitos(s, 4);
    }

    public static boolean isValidMes(String s) {
        return isEntreValores(s, 1, 12);
    }

    public static boolean isValidTramo(String s) {
        return isEntreValores(s, 1, 3);
    }

    public static boolean isValidCUIT(String s) {
        if (!isDigitos(s, 11))
            return false;
        // Example: 20123456786 gives a weighted sum of 148, 148 % 11 = 5 and 11 - 5 = 6, which
        // matches the last digit; results of 11 and 10 become 0 and 9.
        int digito = 11 - suma(s, 0, PESOS_CUIT) % 11;
        if (digito == 11)
            digito = 0;
        else if (digito == 10)
            digito = 9;
        return digito == s.charAt(10) - '0';
    }

    public static boolean isValidCBU(String s) {
        if (!isDigitos(s, 22))
            return false;
        // Each block's check digit is (10 - sum % 10) % 10. For 0110599520000012345678 the first
        // seven digits weigh to 75, which gives 5 at index 7. The second block covers indexes 8 to
        // 20 and is checked against index 21.
        return (10 - suma(s, 0, PESOS_CBU_BLOQUE1) % 10) % 10 == s.charAt(7) - '0'
                && (10 - suma(s, 8, PESOS_CBU_BLOQUE2) % 10) % 10 == s.charAt(21) - '0';
    }

    public static boolean isValidTipoCta(String s) {
        return isEntreValores(s, 1, 3);
    }

    public static boolean isValidTipoMoneda(String s) {
        return isEntreValores(s, 1, 2);
    }

    public static boolean isValidTipoRegistroVersion2(String s) {
        return isEntreValores(s, 1, 6);
    }

    public static boolean isValidTipoRegistroVersion3(String s) {
        return isEntreValores(s, 1, 6) || isEntreValores(s, 8, 8);
    }

    public static boolean isValidOperacionExceptuada(String s) {
        return isEntreValores(s, 0, 13);
    }

    private static boolean isDigitos(String s, int cantidad) {
        return s != null && s.length() == cantidad && s.matches("[0-9]+");
    }

    /**
     * Integer.parseInt accepts a leading sign and rejects blank and null text, so "-1" is compared
     * against the range while "" returns false.
     */
    private static boolean isEntreValores(String s, int minimo, int maximo) {
        try {
            int valor = Integer.parseInt(s);
            return valor >= minimo && valor <= maximo;
        } catch (Exception e) {
            return false;
        }
    }

    private static int suma(String s, int desde, int[] pesos) {
        int suma = 0;
        for (int i = 0; i < pesos.length; i++)
            suma += (s.charAt(desde + i) - '0') * pesos[i];
        return suma;
    }
}
