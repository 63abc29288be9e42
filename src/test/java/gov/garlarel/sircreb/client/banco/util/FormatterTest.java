/*
 * Checks the shared Formatter instance: period, CUIT and IB layouts, Argentine currency, date
 * formatting and parsing, fixed-width text, and that dates format and parse correctly from two
 * threads at once.
 */
package gov.garlarel.sircreb.client.banco.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

public class FormatterTest {

    private final Formatter formatter = Formatter.getInstance();

    @Test
    public void periodoCUITeIB() {
        // 20200703 is year, month and tramo, as in Periodo.getLongValue; the period shows only
        // year/month.
        assertEquals("2020/07", formatter.getPeriodoFormat(20200703L));
        assertEquals("20-12345678-6", formatter.getCUITFormat(20123456786L));
        assertEquals("901-123456-7", formatter.getIBFormat(9011234567L));
    }

    @Test
    public void monedaArgentina() {
        // The replace turns a non-breaking space into a plain one, so the check holds whichever
        // space the locale puts after the currency sign.
        assertEquals("$ 1.234,50", formatter.getCurrencyFormat(1234.5).replace('\u00a0', ' '));
        assertEquals("-$ 10,05", formatter.getCurrencyFormat(Double.valueOf(-10.05)).replace('\u00a0', ' '));
    }

    @Test
    public void fechas() {
        Date fecha = new GregorianCalendar(2020, Calendar.MARCH, 5, 14, 30, 15).getTime();
        assertEquals("20200305", formatter.getLongFormatAAAAMMDD(fecha));
        assertEquals("05032020", formatter.getLongFormatDDMMAAAA(fecha));
        assertEquals("05/03/2020 14:30:15", formatter.getTimeFormat(fecha));
        Date dia = new GregorianCalendar(2020, Calendar.MARCH, 5).getTime();
        // Formatting to text and parsing back drops the time and leaves midnight of the same day;
        // the unpadded "5/3/2020" parses to null rather than throwing.
        assertEquals(dia, formatter.getDateFormat(formatter.getDateFormat(fecha)));
        assertNull(formatter.getDateFormat("5/3/2020"));
    }

    @Test
    public void fechasDesdeDosHilos() throws InterruptedException {
        final Date[] dias = {new GregorianCalendar(2020, Calendar.MARCH, 5).getTime(),
                new GregorianCalendar(1999, Calendar.DECEMBER, 31).getTime()};
        final String[] textos = {"20200305", "19991231"};
        // Each thread writes only its own slot and stops at its first wrong result or exception;
        // join makes the flags visible to the test thread.
        final boolean[] errores = new boolean[2];
        Thread[] hilos = new Thread[2];
        for (int h = 0; h < 2; h++) {
            final int i = h;
            hilos[i] = new Thread(() -> {
                for (int n = 0; n < 20000 && !errores[i]; n++) {
                    try {
                        errores[i] = !textos[i].equals(formatter.getLongFormatAAAAMMDD(dias[i]))
                                || !dias[i].equals(formatter.getDateFormat(formatter.getDateFormat(dias[i])));
                    } catch (RuntimeException e) {
                        errores[i] = true;
                    }
                }
            });
            hilos[i].start();
        }
        for (Thread hilo : hilos) {
            hilo.join();
        }
        assertFalse(errores[0] || errores[1]);
    }

    @Test
    public void rellenaOCortaElTexto() {
        // Shorter text is padded with spaces on the right, longer text is cut to the width, and
        // null stays null.
        assertEquals("ab  ", formatter.getStringFormat("ab", 4));
        assertEquals("abcd", formatter.getStringFormat("abcdef", 4));
        assertNull(formatter.getStringFormat(null, 4));
    }
}
