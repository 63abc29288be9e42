/*
 * Checks that catchException rethrows an SRBException unchanged and wraps any other exception in
 * an SRBSystemException that carries the given code and message key.
 */
package gov.garlarel.sircreb.exceptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class SRBExceptionManagerTest {

    /**
     * Returns whatever catchException throws, with code 6 and the key the wrapped exception must
     * report, and fails the test if the call returns normally.
     */
    private static SRBException capturar(Exception e) {
        try {
            SRBExceptionManager.getInstance().catchException(e, 6, "mensaje.djurada.presentacion.file.formato");
        } catch (SRBException lanzada) {
            return lanzada;
        }
        throw new AssertionError("no lanzo la excepcion");
    }

    @Test
    public void dejaPasarSRBExceptionYEnvuelveLasDemas() {
        SRBValidationException validacion = new SRBValidationException("Archivo invalido");
        assertSame(validacion, capturar(validacion));
        SRBException envuelta = capturar(new NumberFormatException("x"));
        assertEquals(SRBSystemException.class, envuelta.getClass());
        assertEquals(6, envuelta.getCode());
        assertEquals("mensaje.djurada.presentacion.file.formato", envuelta.getMessage());
    }
}
