/*
 * Placeholder model object with no fields; each clone is a new empty instance.
 */
package gov.garlarel.sircreb.model.data;

public class SRBNullObject extends SRBObject {

    public SRBNullObject() {
    }

    @Override
    public Object clone() {
        return (new SRBNullObject());
    }
}
