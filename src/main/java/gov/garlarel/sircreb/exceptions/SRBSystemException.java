/*
 * Exception subtype built by SRBExceptionManager when wrapping; it carries a code and a message
 * but never a parameter.
 */
package gov.garlarel.sircreb.exceptions;

public class SRBSystemException extends SRBException {

    public SRBSystemException(String pMessage) {
        super(1, pMessage);
    }

    public SRBSystemException(long pCode, String pMessage){
        super(pCode, pMessage);
    }

}
