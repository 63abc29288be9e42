/*
 * Base for key objects, which name their model class and copy another key's values into
 * themselves.
 */
package gov.garlarel.sircreb.model.data;

public abstract class SRBPK extends SRBObject {

    public abstract Class getOwnerModelClass();

    public abstract void copy(SRBPK pSRBPK);

}
