/*
 * Checks Periodo ordering and equality on year, month and tramo, its long value, and stepping to
 * the previous or next period with three tramos per month.
 */
package gov.garlarel.sircreb.model.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PeriodoTest {

    @Test
    public void comparaciones() {
        Periodo periodo = new Periodo(2018, 12, 3);
        assertTrue(new Periodo(2019, 1, 1).isMayor(periodo));
        assertFalse(periodo.isMayor(new Periodo(2018, 12, 3)));
        assertTrue(new Periodo(2018, 11, 3).isMenor(periodo));
        assertFalse(periodo.isMenor(new Periodo(2018, 12, 3)));
        assertTrue(periodo.equals(new Periodo(2018, 12, 3)));
        assertFalse(periodo.equals(new Periodo(2018, 12, 2)));
    }

    @Test
    public void valorSinTramo() {
        assertEquals(20181203L, new Periodo(2018, 12, 3).getLongValue());
        // A tramo of -1 leaves the last two digits at 00, so the value covers the month alone.
        assertEquals(20181200L, new Periodo(2018, 12, -1).getLongValue());
    }

    @Test
    public void anteriorYPosterior() {
        assertEquals(new Periodo(2020, 5, 1), new Periodo(2020, 5, 2).anterior());
        // Stepping back from tramo 1 goes to tramo 3 of the previous month, and from January to
        // December of the previous year; posterior works the same way forward.
        assertEquals(new Periodo(2020, 4, 3), new Periodo(2020, 5, 1).anterior());
        assertEquals(new Periodo(2019, 12, 3), new Periodo(2020, 1, 1).anterior());
        assertEquals(new Periodo(2020, 5, 3), new Periodo(2020, 5, 2).posterior());
        assertEquals(new Periodo(2020, 6, 1), new Periodo(2020, 5, 3).posterior());
        assertEquals(new Periodo(2021, 1, 1), new Periodo(2020, 12, 3).posterior());
    }
}
