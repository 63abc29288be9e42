/*
 * Base for model objects that own a key object, so callers can copy them with or without the key
 * and test whether every field is still unset.
 */
package gov.garlarel.sircreb.model.data;

public abstract class SRBIdentifiableObject extends SRBObject{

    public abstract SRBPK getSrbPK();

    public abstract void setSrbPK(SRBPK pSRBPK);
    public abstract void copyWithoutPK(SRBIdentifiableObject pSRBIdentifiableObject);
    /**
     * Copies the other key into this object's existing key instance, then copies the remaining
     * fields, so both objects must already have a key.
     */
    public void copyWithPK(SRBIdentifiableObject pSRBIdentifiableObject) {
        this.getSrbPK().copy(pSRBIdentifiableObject.getSrbPK());
        this.copyWithoutPK(pSRBIdentifiableObject);
    }

    public abstract boolean estanTodosLosCamposNulos();
}
