/*
 * Composite key of idDJ and nroRenglon, both -1 until set. equals compares the two fields by
 * value, and clone and copy duplicate them by value.
 */
package gov.garlarel.sircreb.model.data;

public class DJDetPK extends SRBPK {

    private long idDJ = -1;
    private long nroRenglon = -1;

    public DJDetPK() {
    }

    public DJDetPK(long pIdDJ, long pNroRenglon) {
        this.idDJ = pIdDJ;
        this.nroRenglon = pNroRenglon;
    }

    @Override
    public boolean equals(Object ob) {
        boolean retorno = false;
        if (this == ob) {
            return true;
        }
        if (!(ob instanceof DJDetPK)) {
            return false;
        }

        DJDetPK other = (DJDetPK) ob;
        retorno = (idDJ == other.idDJ
                && nroRenglon == other.nroRenglon);
        return retorno;
    }

    @Override
    public int hashCode() {
        // Sums both fields and truncates the result to int. Equal keys hash alike, while different
        // keys such as 5/2 and 4/3 share the hash 7.
        return (int) (this.idDJ + this.nroRenglon);
    }

    @Override
    public Object clone() {
        return new DJDetPK(this.idDJ, this.nroRenglon);
    }

    /**
     * Overwrites this key in place; an argument that is not a DJDetPK throws ClassCastException.
     */
    @Override
    public void copy(SRBPK pSRBPK) {
        DJDetPK otherPK = (DJDetPK) pSRBPK;
        this.idDJ = otherPK.idDJ;
        this.nroRenglon = otherPK.nroRenglon;
    }

    @Override
    public Class getOwnerModelClass() {
        // Ties this key type to DJDet as its owning model class.
        return DJDet.class;
    }

    public long getIdDJ() {
        return idDJ;
    }

    public void setIdDJ(long idDJ) {
        this.idDJ = idDJ;
    }

    public long getNroRenglon() {
        return nroRenglon;
    }

    public void setNroRenglon(long nroRenglon) {
        this.nroRenglon = nroRenglon;
    }
}
