/*
 * Supplies the platform line separator and renders a throwable's stack trace as a String via a
 * StringWriter.
 */
package com.jaltatia.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.logging.Logger;

public class Tools
{
	private static final Logger log = Logger.getLogger(Tools.class.getName());

	public static final String lineSeparator = System.getProperty("line.separator");
		

	/*
	 * takes an exception thrown and creates a string with traceback.
	 */
	static public String stackTraceToString(Throwable e)
	{     
		Writer writer = new StringWriter();
      	PrintWriter printWriter = new PrintWriter(writer);
      	e.printStackTrace(printWriter);
        // Closing flushes the PrintWriter first; the StringWriter keeps its text after close, so
        // toString still works.
        printWriter.close();
   	    return(writer.toString());
	}

}
