/*
 * Base unchecked exception that carries a numeric code and an optional parameter string; every
 * constructor passes through the three-argument one, and the code defaults to 1.
 */
package gov.garlarel.sircreb.exceptions;

public abstract class SRBException extends RuntimeException {

    private String parameter = null;
    /**
     * The constructors always overwrite this initial value.
     */
    private long code = 1;

    public SRBException(String pMessage, String pParameter) {
        this(1, pMessage, pParameter);
    }

    public SRBException(String pMessage) {
        this(1, pMessage);
    }

    public SRBException(long pCode, String pMessage) {
        this(pCode, pMessage, null);
    }
    
    public SRBException(long pCode, String pMessage, String pParameter) {
        super(pMessage);
        this.code = pCode;
        this.parameter = pParameter;
    }

    public long getCode(){
        return this.code;
    }

    public String getParameter() {
        return parameter;
    }
}
