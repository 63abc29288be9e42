/*
 * Serializable root of the model types; every subclass must provide a public clone.
 */
package gov.garlarel.sircreb.model.data;

import java.io.Serializable;

public abstract class SRBObject implements Serializable {

    public abstract Object clone();

}
