package gov.garlarel.sircreb.client.common.util;

/**
 * Formatos basicos: el modelo marca con -1 (numeros) o null (texto) la ausencia de valor.
 */
public class BasicFormatter {

    private BasicFormatter() {
    }

    public static String nvl(long value) {
        return value == -1 ? "" : String.valueOf(value);
    }

    public static String nvl(double value) {
        return value == -1 ? "" : String.valueOf(value);
    }

    public static String nvl(String value) {
        return value == null ? "" : value;
    }
}
