/*
 * Exception subtype that can carry a list of detail strings along with its code and message.
 */
package gov.garlarel.sircreb.exceptions;

import java.util.ArrayList;

public class SRBValidationException extends SRBException {

    private ArrayList<String> detalle;

    /**
     * This constructor sets the parameter but leaves detalle null, while the constructors that
     * take detalle leave the parameter null.
     */
    public SRBValidationException(String pMessage, String pParameter) {
        super(1, pMessage, pParameter);
    }

    public SRBValidationException(String pMessage, ArrayList<String> pDetalle) {
        this(1, pMessage, pDetalle);
    }

    public SRBValidationException(String pMessage) {
        this(1, pMessage);
    }

    public SRBValidationException(long pCode, String pMessage){
        this(pCode, pMessage, null);
    }

    public SRBValidationException(long pCode, String pMessage, ArrayList<String> pDetalle) {
        super(pCode, pMessage);
        // Keeps the caller's list reference, so later changes to that list show up through
        // getDetalle.
        detalle = pDetalle;
    }

    public ArrayList<String> getDetalle() {
        return detalle;
    }

}
