/*
 * Holds a period as anio, mes and tramo, where tramo runs from 1 to 3, and packs them into one
 * long that drives equality, ordering and toString. anterior and posterior return a new Periodo
 * one tramo away, rolling the month and year over at the edges.
 */
package gov.garlarel.sircreb.model.custom;

import gov.garlarel.sircreb.model.data.SRBObject;

public class Periodo extends SRBObject {

    private long anio;
    private long mes;
    private long tramo;

    public Periodo() {
    }

    public Periodo(long pAnio, long pMes, long pTramo) {
        this.anio = pAnio;
        this.mes = pMes;
        this.tramo = pTramo;
    }

    public Object clone() {
        return null;

    }

    public long getAnio() {
        return anio;
    }

    public void setAnio(long anio) {
        this.anio = anio;
    }

    public long getMes() {
        return mes;
    }

    public void setMes(long mes) {
        this.mes = mes;
    }

    public long getTramo() {
        return tramo;
    }

    public void setTramo(long tramo) {
        this.tramo = tramo;
    }

    /**
     * Packs the fields as anio*10000 + mes*100 + tramo, so 100/12/3 gives 1001203. A tramo of -1
     * is left out, so 100/12/-1 gives 1001200. The order of packed values matches field order only
     * while mes and tramo stay below 100.
     */
    public long getLongValue() {
        if (this.tramo != -1) {
            return (anio * 10000L) + (mes * 100L) + tramo;
        } else {
            return (anio * 10000L) + (mes * 100L);
        }
    }

    /**
     * equals, isMayor and isMenor all compare the packed value from getLongValue rather than the
     * separate fields.
     */
    @Override
    public boolean equals(Object pObject) {
        Periodo periodo = (Periodo) pObject;
        if (getLongValue() == periodo.getLongValue()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isMayor(Periodo pPeriodo) {
        if (getLongValue() > pPeriodo.getLongValue()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isMenor(Periodo pPeriodo) {
        if (getLongValue() < pPeriodo.getLongValue()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only a tramo of exactly 1 wraps: it becomes tramo 3 of the previous month, and month 1
     * becomes month 12 of the previous year, so 100/1/1 gives 99/12/3.
     */
    public Periodo anterior() {
        Periodo anterior = new Periodo();
        anterior.tramo = tramo - 1;
        if (anterior.tramo == 0) {
            anterior.tramo = 3;
            anterior.mes = mes - 1;
            if (anterior.mes == 0) {
                anterior.mes = 12;
                anterior.anio = anio - 1;
            } else {
                anterior.anio = anio;
            }
        } else {
            anterior.mes = mes;
            anterior.anio = anio;
        }
        return anterior;
    }

    /**
     * Only a tramo of exactly 3 wraps to tramo 1 of the next month, and month 12 becomes month 1
     * of the next year, so 100/12/3 gives 101/1/1.
     */
    public Periodo posterior() {
        Periodo posterior = new Periodo();
        posterior.tramo = tramo + 1;
        if (posterior.tramo == 4) {
            posterior.tramo = 1;
            posterior.mes = mes + 1;
            if (posterior.mes == 13) {
                posterior.mes = 1;
                posterior.anio = anio + 1;
            } else {
                posterior.anio = anio;
            }
        } else {
            posterior.mes = mes;
            posterior.anio = anio;
        }
        return posterior;
    }

    public String toString() {
        return "" + getLongValue();
    }
}
