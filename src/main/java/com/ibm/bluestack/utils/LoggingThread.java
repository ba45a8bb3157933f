/*
 * Wraps the installer's CustomError log so each entry gets a timestamp, a tag and a platform line
 * ending. When built with an input stream and a tag and started as a thread, it copies each line
 * of that stream into the log until the stream ends. The other methods forward single messages
 * directly.
 */
package com.ibm.bluestack.utils;

import com.zerog.ia.api.pub.CustomError;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LoggingThread extends Thread
{
    private String dateFormat =  "EEE MMM dd HH:mm:ss:SSS";
    
    public static String INFO =  " [INFO] ";
    public static String ERROR =  " [ERROR] ";
    public static String WARNING =  " [WARNING] ";
     
    /**
     * Every constructor calls eol(), which replaces this value, so the initial value matters only
     * until construction finishes.
     */
    private String EOL = "\r\n";
    
    InputStream is;
    String type;
    CustomError log;
      
    public LoggingThread(){
    	eol();
    }
    
    public LoggingThread(CustomError log){
		this.log = log;
		eol();
    }
    public LoggingThread(CustomError log, InputStream is, String type) 
    {
	    this.log = log;
        this.is = is;
        this.type = type;        
		eol();
    }
    
    private void eol(){
        // Any os.name containing "Win" keeps CRLF; all others use LF.
        if (System.getProperty("os.name").indexOf("Win") < 0)
        	EOL = "\n";
        else 	//Windows
        	EOL =  "\r\n";
     }    
    public void run()
    {
        runLogging();
    }
    
    public void runLogging()
    {
        try
        {
            // Only the three-argument constructor sets is and type. type is used verbatim as the
            // tag, for example INFO.
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line= null;
            while ( ( line = br.readLine()) != null)
                log.appendMessage(new SimpleDateFormat(dateFormat).format(new Date()) + type + line + EOL);
        } catch (IOException ioe)
        {
            // A read failure ends the copy and is logged as an error without a trailing line
            // ending.
            log.appendError(new SimpleDateFormat(dateFormat).format(new Date()) + ERROR + ioe.toString(),97);             
        }
    }
    
    public void setLogDescription(String logDescription) {
		this.log.setLogDescription(new SimpleDateFormat(dateFormat).format(new Date()) + " " + logDescription);
    }	
    
    public void appendMessage(String message) 
    {
    	// A new SimpleDateFormat is created on each call, since that class is not safe to share
    	// across threads.
    	this.log.appendMessage(new SimpleDateFormat(dateFormat).format(new Date()) + INFO + message + EOL);
    }	    
    public void appendError(String message,int number) 
    {
    	this.log.appendError(new SimpleDateFormat(dateFormat).format(new Date()) + ERROR + message + EOL,number);
    }
    
    public void log() {
		this.log.log();
    }
}
