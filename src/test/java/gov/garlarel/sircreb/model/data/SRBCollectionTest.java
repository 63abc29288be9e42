/*
 * Checks SRBCollection as a list of DJDet rows looked up by primary key, its element-by-element
 * clone, and DJDet's empty check and text form.
 */
package gov.garlarel.sircreb.model.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SRBCollectionTest {

    /**
     * Builds a row with key idDJ 1 and the given row number; the other fields keep their defaults.
     */
    private static DJDet renglon(long nroRenglon, long cuit) {
        DJDet det = new DJDet();
        det.setSrbPK(new DJDetPK(1, nroRenglon));
        det.setCuit(cuit);
        return det;
    }

    @Test
    public void buscaPorClave() {
        SRBCollection coleccion = new SRBCollection();
        DJDet primero = renglon(1, 20123456786L);
        DJDet segundo = renglon(2, 30712345671L);
        coleccion.add(primero);
        coleccion.add(segundo);
        // Lookups use a new DJDetPK instance, so keys match by value, and a key that differs in
        // idDJ finds nothing.
        assertSame(segundo, coleccion.get(new DJDetPK(1, 2)));
        assertNull(coleccion.get(new DJDetPK(2, 1)));
        assertEquals(1, coleccion.indexOf(new DJDetPK(1, 2)));
        assertEquals(-1, coleccion.indexOf(new DJDetPK(1, 3)));
        assertTrue(coleccion.containsKey(new DJDetPK(1, 1)));
        assertFalse(coleccion.containsKey(new DJDetPK(1, 3)));

        coleccion.remove(new DJDetPK(1, 1));
        assertEquals(1, coleccion.size());
        assertFalse(coleccion.containsKey(new DJDetPK(1, 1)));
        // After the first row is removed, the second moves to index 0, so indexOf returns a list
        // position.
        assertEquals(0, coleccion.indexOf(new DJDetPK(1, 2)));
    }

    @Test
    public void cloneCopiaCadaRenglon() {
        SRBCollection coleccion = new SRBCollection();
        coleccion.add(renglon(1, 20123456786L));
        SRBCollection copia = (SRBCollection) coleccion.clone();
        assertEquals(1, copia.size());
        DJDet original = (DJDet) coleccion.get(new DJDetPK(1, 1));
        DJDet copiado = (DJDet) copia.get(new DJDetPK(1, 1));
        // The clone holds a different DJDet object with the same content, so rows are copied
        // rather than shared.
        assertNotSame(original, copiado);
        assertEquals(original.toString(), copiado.toString());
    }

    @Test
    public void camposNulosSoloSinNingunValor() {
        assertTrue(new DJDet().estanTodosLosCamposNulos());
        // Setting only the key, with cuit -1, already counts as having a value.
        assertFalse(renglon(1, -1).estanTodosLosCamposNulos());
        DJDet det = new DJDet();
        det.setCuit(20123456786L);
        assertFalse(det.estanTodosLosCamposNulos());
    }

    @Test
    public void toStringDejaVaciosLosCamposSinValor() {
        DJDet det = renglon(7, 20123456786L);
        det.setImporte(-5.25);
        // Fields without a value print empty after the equals sign, while the negative importe
        // -5.25 prints as is.
        assertEquals(DJDet.class.getName() + ",idDJ=1,nroRenglon=7,crc=,idMoneda=,cuit=20123456786,cbu=,"
                + "baseImponible=,importe=-5.25,idJurisdiccionLocal=,anio=,mes=,idTramoMes=,idTipoCta=,cantMov=,"
                + "idDevolucion=,idTipoRegistro=,idOperacionExceptuada=", det.toString());
    }
}
