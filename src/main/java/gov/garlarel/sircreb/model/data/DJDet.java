/*
 * Row model keyed by a DJDetPK of idDJ and nroRenglon. Each column starts as -1, or null for cbu,
 * to mark it as not yet set. The base class's copyWithPK copies the key in place and then calls
 * copyWithoutPK, and clone relies on that pair to build a field-by-field copy with its own key
 * object. estanTodosLosCamposNulos reports whether every field still holds its marker.
 */
package gov.garlarel.sircreb.model.data;

import gov.garlarel.sircreb.client.common.util.BasicFormatter;

public class DJDet extends SRBIdentifiableObject {

    /**
     * Created eagerly so that a fresh instance, as in clone, already has a key object for
     * copyWithPK to fill in place.
     */
    private DJDetPK srbPK = new DJDetPK();
    private long crc = -1;
    private long idMoneda = -1;
    private long cuit = -1;
    private String cbu = null;
    /**
     * The double fields also use -1 as the unset marker, and estanTodosLosCamposNulos compares
     * them exactly against it.
     */
    private double baseImponible = -1;
    private double importe = -1;
    private long idJurisdiccionLocal = -1;
    private long anio = -1;
    private long mes = -1;
    private long idTramoMes = -1;
    private long idTipoCta = -1;
    private long cantMov = -1;
    private long idDevolucion = -1;
    private long idTipoRegistro = -1;
    private long idOperacionExceptuada = -1;

    /**
     * Returns the live key object, so changing its fields changes which key this row matches,
     * including in SRBCollection lookups.
     */
    @Override
    public SRBPK getSrbPK() {
        return srbPK;
    }

    /**
     * Throws ClassCastException for any key that is not a DJDetPK. A null key is accepted; after
     * that, copyWithPK on this object throws NullPointerException, while estanTodosLosCamposNulos
     * treats the key as unset.
     */
    @Override
    public void setSrbPK(SRBPK pSRBPK) {
        this.srbPK = (DJDetPK) pSRBPK;
    }

    @Override
    public String toString() {
        // Writes the class name followed by both key fields and every non-key field as name=value
        // pairs, with each value passed through BasicFormatter.nvl.
        StringBuffer sb = new StringBuffer();
        sb.append(this.getClass().getName());
        sb.append(",idDJ=" + BasicFormatter.nvl(srbPK.getIdDJ()));
        sb.append(",nroRenglon=" + BasicFormatter.nvl(srbPK.getNroRenglon()));
        sb.append(",crc=" + BasicFormatter.nvl(crc));
        sb.append(",idMoneda=" + BasicFormatter.nvl(idMoneda));
        sb.append(",cuit=" + BasicFormatter.nvl(cuit));
        sb.append(",cbu=" + BasicFormatter.nvl(cbu));
        sb.append(",baseImponible=" + BasicFormatter.nvl(baseImponible));
        sb.append(",importe=" + BasicFormatter.nvl(importe));
        sb.append(",idJurisdiccionLocal=" + BasicFormatter.nvl(idJurisdiccionLocal));
        sb.append(",anio=" + BasicFormatter.nvl(anio));
        sb.append(",mes=" + BasicFormatter.nvl(mes));
        sb.append(",idTramoMes=" + BasicFormatter.nvl(idTramoMes));
        sb.append(",idTipoCta=" + BasicFormatter.nvl(idTipoCta));
        sb.append(",cantMov=" + BasicFormatter.nvl(cantMov));
        sb.append(",idDevolucion=" + BasicFormatter.nvl(idDevolucion));
        sb.append(",idTipoRegistro=" + BasicFormatter.nvl(idTipoRegistro));
        sb.append(",idOperacionExceptuada=" + BasicFormatter.nvl(idOperacionExceptuada));
        return sb.toString();
    }

    /**
     * Copies all fifteen non-key fields and leaves the key untouched. The argument must be a
     * DJDet, or a ClassCastException is thrown.
     */
    @Override
    public void copyWithoutPK(SRBIdentifiableObject pSRBIdentifiableObject) {
        DJDet other = (DJDet) pSRBIdentifiableObject;
        crc = other.crc;
        idMoneda = other.idMoneda;
        cuit = other.cuit;
        cbu = other.cbu;
        baseImponible = other.baseImponible;
        importe = other.importe;
        idJurisdiccionLocal = other.idJurisdiccionLocal;
        anio = other.anio;
        mes = other.mes;
        idTramoMes = other.idTramoMes;
        idTipoCta = other.idTipoCta;
        cantMov = other.cantMov;
        idDevolucion = other.idDevolucion;
        idTipoRegistro = other.idTipoRegistro;
        idOperacionExceptuada = other.idOperacionExceptuada;
    }

    @Override
    public Object clone() {
        // The new object's own key is filled by value from this key, so the clone never shares the
        // DJDetPK instance.
        DJDet aDJDet = new DJDet();
        aDJDet.copyWithPK(this);
        return aDJDet;
    }

    @Override
    public boolean estanTodosLosCamposNulos() {
        // Because && binds tighter than ||, the key counts as unset when it is null or when both
        // idDJ and nroRenglon are -1. Every other field must also hold its marker for the result
        // to be true, so setting only cuit to 5 gives false.
        if ((srbPK == null || srbPK.getIdDJ() == -1 && srbPK.getNroRenglon() == -1)
                && crc == -1
                && idMoneda == -1
                && cuit == -1
                && cbu == null
                && baseImponible == -1
                && importe == -1
                && idJurisdiccionLocal == -1
                && anio == -1
                && mes == -1
                && idTramoMes == -1
                && idTipoCta == -1
                && cantMov == -1
                && idDevolucion == -1
                && idTipoRegistro == -1
                && idOperacionExceptuada == -1) {
            return (true);
        } else {
            return (false);
        }
    }

    public double getBaseImponible() {
        return baseImponible;
    }

    public void setBaseImponible(double baseImponible) {
        this.baseImponible = baseImponible;
    }

    public long getAnio() {
        return anio;
    }

    public void setAnio(long anio) {
        this.anio = anio;
    }

    public long getCantMov() {
        return cantMov;
    }

    public void setCantMov(long cantMov) {
        this.cantMov = cantMov;
    }

    public String getCbu() {
        return cbu;
    }

    public void setCbu(String cbu) {
        this.cbu = cbu;
    }

    public long getIdMoneda() {
        return idMoneda;
    }

    public void setIdMoneda(long idMoneda) {
        this.idMoneda = idMoneda;
    }

    public long getCuit() {
        return cuit;
    }

    public void setCuit(long cuit) {
        this.cuit = cuit;
    }

    public long getIdJurisdiccionLocal() {
        return idJurisdiccionLocal;
    }

    public void setIdJurisdiccionLocal(long idJurisdiccionLocal) {
        this.idJurisdiccionLocal = idJurisdiccionLocal;
    }

    public long getMes() {
        return mes;
    }

    public void setMes(long mes) {
        this.mes = mes;
    }

    public double getImporte() {
        return importe;
    }

    public void setImporte(double importe) {
        this.importe = importe;
    }

    public long getCrc() {
        return crc;
    }

    public void setCrc(long crc) {
        this.crc = crc;
    }

    public long getIdTipoCta() {
        return idTipoCta;
    }

    public void setIdTipoCta(long idTipoCta) {
        this.idTipoCta = idTipoCta;
    }

    public long getIdTramoMes() {
        return idTramoMes;
    }

    public void setIdTramoMes(long idTramoMes) {
        this.idTramoMes = idTramoMes;
    }

    public long getIdDevolucion() {
        return idDevolucion;
    }

    public void setIdDevolucion(long idDevolucion) {
        this.idDevolucion = idDevolucion;
    }

    public long getIdTipoRegistro() {
        return idTipoRegistro;
    }

    public void setIdTipoRegistro(long idTipoRegistro) {
        this.idTipoRegistro = idTipoRegistro;
    }

    public long getIdOperacionExceptuada() {
        return idOperacionExceptuada;
    }

    public void setIdOperacionExceptuada(long idOperacionExceptuada) {
        this.idOperacionExceptuada = idOperacionExceptuada;
    }
}
