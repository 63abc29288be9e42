/*
 * Exception subtype whose constructors default the code to 1; no constructor sets both a custom
 * code and a parameter.
 */
package gov.garlarel.sircreb.exceptions;

public class SRBSinchronizeException extends SRBException {

    public SRBSinchronizeException(String pMessage, String pParameter) {
        super(1, pMessage, pParameter);
    }

    public SRBSinchronizeException(String pMessage) {
        super(1, pMessage);
    }

    public SRBSinchronizeException(long pCode, String pMessage){
        super(pCode, pMessage);
    }

}
