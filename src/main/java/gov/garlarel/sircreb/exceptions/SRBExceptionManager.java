/*
 * Turns caught exceptions into this package's exception type, using a single lazily created
 * instance from getInstance. An exception that is already an SRBException is rethrown unchanged.
 * Anything else is logged and wrapped in an SRBSystemException with the caller's code. Both
 * catchException variants always throw and never return normally.
 */
package gov.garlarel.sircreb.exceptions;

public class SRBExceptionManager {

    private static SRBExceptionManager instance = null;
    private SRBExceptionManager(){}

    public static final int JDBC_IMPL_LAYER = 2;
    public static final int EJB_IMPL_LAYER = 3;
    public static final int WS_IMPL_LAYER = 4;
    public static final int API_LAYER = 5;
    public static final int HIBERNATE_LAYER = 6;

    /**
     * pCode and pMessage are used only when wrapping, so an existing SRBException keeps its own
     * code and message. The original exception is not passed to the new one, so only the printed
     * stack trace records it.
     */
    public void catchException(Exception pException, int pCode, String pMessage) {
        SRBException aSRBException = null;
        if (pException instanceof SRBException) {
            aSRBException = (SRBException)pException;
        } else {
            System.out.println( "<SRB-EXCEPTION> Code " + pCode + " Message " + pMessage);
            pException.printStackTrace();
            aSRBException = new SRBSystemException(pCode, pMessage);
        }
        throw aSRBException;
    }

     /**
      * Works like the variant above, except that the wrapper takes its message from the caught
      * exception, which may be null.
      */
     public void catchException(Exception pException, int pCode) {
        SRBException aSRBException = null;
        if (pException instanceof SRBException) {
            aSRBException = (SRBException)pException;
        } else {
            System.out.println( "<SRB-EXCEPTION> Code " + pCode);
            pException.printStackTrace();
            aSRBException = new SRBSystemException(pCode, pException.getMessage());
        }
        throw aSRBException;
    }
    
    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized SRBExceptionManager getInstance() {
        if(instance == null){
            instance = new SRBExceptionManager();
        }
        return instance;
    }

}
