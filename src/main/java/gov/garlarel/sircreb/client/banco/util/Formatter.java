/*
 * Formats dates, periods, currency, decimals, CUIT and IB numbers, and fixed-width strings through
 * one shared instance returned by getInstance. The date and number formatters are static and
 * shared, so each method that uses them is synchronized on that instance and calls cannot overlap;
 * the pure string helpers are not synchronized. Each method that takes an object returns null when
 * it is given null.
 */
package gov.garlarel.sircreb.client.banco.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Clase que agrupa los formatos útilizados en la aplicación.
 *
 */
public class Formatter
{
   private Formatter()
   {
      
   }
   public static Formatter getInstance()
   {
      // formatter is already created when the class loads, so this returns that same instance.
      synchronized(formatter)
      {
         if (formatter == null)
            formatter = new Formatter();
      }
      return formatter;
   }
   
   public String getPeriodoFormat(long periodo)
   {
	    // -1 marks no period and renders as an HTML non-breaking space. Any other value needs at
	    // least six digits; for example, 200410 gives '2004/10'.
	    if (periodo == -1) return "&nbsp;";
		String formatPeriodo = String.valueOf(periodo);
		return formatPeriodo.substring(0,4)+"/"+formatPeriodo.substring(4,6);
   }
   
   /**
    * Expects the dd-MMM-yyyy pattern; text that fails to parse returns null instead of throwing.
    */
   public synchronized Date getDateFormat(String text)
   {
   	Date d = null;
   	if (text == null)
		return null;
   	try
	{
   		d = dateFormatter.parse(text);
	} catch (Exception e)
	{
		d = null;
	}
   	return d;
   }
   
   public synchronized String getLongFormatDDMMAAAA(Date date)
   {
		if (date == null)
			return null;
	  	return dateLongFormatterDDMMAAAA.format(date);
   }

   public synchronized String getLongFormatAAAAMMDD(Date date)
   {
		if (date == null)
			return null;
	  	return dateLongFormatterAAAAMMDD.format(date);
   }

   public synchronized String getTimeFormat(Date date)
   {
		if (date == null)
			return null;
	  	return timeFormatter.format(date);
   }
      
   public synchronized String getDateFormat(Date date)
   {
	  if (date == null)
		return null;
	  return dateFormatter.format(date);
   }

   public synchronized String getDateFormat(Calendar date)
   {
      if (date == null)
		return null;
      return dateFormatter.format(date.getTime());
   }


	/**
	 * Uses the Spanish (Argentina) currency format, so the symbol and separators follow that
	 * locale.
	 */
	public synchronized String getCurrencyFormat(double value)
	{
      return currencyFormatter.format(value);
   }
      
   public synchronized String getCurrencyFormat(Double value)
   {
      if (value == null)
		return null;
      return currencyFormatter.format(value.doubleValue());
   }

   public synchronized String getDecimalFormat(Double value)
   {
      if (value == null)
		return null;
      return decimalFormatter.format(value.doubleValue());
   }
   
	public synchronized String getCoeficienteFormat(Double value)
	{
	  if(value == null)
		return null;
	  return coeficienteFormatter.format(value.doubleValue());
    }

   /**
    * Splits the decimal digits 2-8-rest, so 20123456789 becomes '20-12345678-9'. A value with
    * fewer than ten digits throws.
    */
   public String getCUITFormat(Long cuit)
   {
		if (cuit == null)
			return null;
		else
		{
			String formatCUIT = String.valueOf(cuit.longValue());
			return formatCUIT.substring(0,2)+"-"+
			formatCUIT.substring(2,10)+"-"+
			formatCUIT.substring(10);
		}
   }
   
   /**
    * Splits the digits 3-6-rest, so 9011234567 becomes '901-123456-7'. A value with fewer than
    * nine digits throws.
    */
   public String getIBFormat(Long ib)
   {
   	String formatIB = null;
		if (ib == null)
			return null;
		else
		{
		  formatIB = String.valueOf(ib.longValue());
			return formatIB.substring(0,3)+"-"+formatIB.substring(3,9)+"-"+ formatIB.substring(9);
		}
   }

   /**
    * Pads with spaces or truncates to exactly len characters: ('abc', 5) gives 'abc  ' and
    * ('abcdef', 3) gives 'abc'. len must be zero or more.
    */
   public String getStringFormat(String s, int len)
   {
		if(s == null)
			return null;	   
	    
		char[] array = s.toCharArray();
	    StringBuffer formatString = new StringBuffer();
	     
	    for(int i=0;i!=len; i++)
	    {
	    	if(i<array.length)
	    		formatString.append(array[i]);
	    	else
	    		formatString.append(' ');
	    }
    
    return formatString.toString();
  }
	
   private static Formatter formatter = new Formatter();
   private static java.text.SimpleDateFormat timeFormatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
   private static java.text.SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MMM-yyyy");
   private static java.text.SimpleDateFormat dateLongFormatterAAAAMMDD = new SimpleDateFormat("yyyyMMdd");
   private static java.text.SimpleDateFormat dateLongFormatterDDMMAAAA = new SimpleDateFormat("ddMMyyyy");
   private static java.text.NumberFormat currencyFormatter = java.text.NumberFormat.getCurrencyInstance(new java.util.Locale("es","AR"));
   /**
    * Always four decimals with grouping, so 1234.5 gives 1,234.5000 using the default locale's
    * separator symbols.
    */
   private static java.text.DecimalFormat decimalFormatter = new java.text.DecimalFormat("###,###,###,##0.0000");
   private static java.text.DecimalFormat coeficienteFormatter = new java.text.DecimalFormat("###,##0.00");
   
}
