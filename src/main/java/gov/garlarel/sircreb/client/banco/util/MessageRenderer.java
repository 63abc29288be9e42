/*
 * Resolves message keys to text from a properties file that the lazily created singleton loads
 * once from the classpath, substituting one optional parameter.
 */
package gov.garlarel.sircreb.client.banco.util;

import java.io.IOException;

public class MessageRenderer 
{
    private MessageRenderer()
    {
        errorMessages = new java.util.Properties();
        try {
			// A load failure is only printed; the table stays empty and every key then falls back
			// to itself.
			errorMessages.load(this.getClass().getClassLoader().getResourceAsStream("gov/garlarel/sircreb/client/banco/resources/ApplicationResources.properties"));
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

    /**
     * A missing key yields the key itself, or 'key - param' when a parameter is given. For found
     * text, each literal '{0}' is replaced, so 'Total {0}' with '5' gives 'Total 5'.
     */
    public String translateException(String key,String parameter)
    {
    	String msg = (String)errorMessages.get(key);
    	if (msg == null)
    	{
    		msg = key; 
    		if (parameter != null)
    			msg = key + " - " + parameter;
    	}
    	else
    	{
    		if (parameter != null)
    			msg = msg.replace("{0}",parameter);
    	}
        return msg;
    }
    
    
    public synchronized static MessageRenderer instance()
    {
        if (singleton == null) {
            singleton = new MessageRenderer();
        }
        return singleton;
    }
    
    private static MessageRenderer singleton = null;
    private java.util.Properties errorMessages = null;
}
