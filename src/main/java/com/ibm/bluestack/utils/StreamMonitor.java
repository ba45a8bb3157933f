/*
 * Thread that drains one stream of a child process, printing each line to standard output as the
 * type label, ">" and the line, until end of stream. ProcessMonitor starts one each for a
 * process's error and output streams.
 */
package com.ibm.bluestack.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamMonitor extends Thread
{
    InputStream is;
    String type;
       
	StreamMonitor(InputStream is, String type) {
       this.is = is;
       this.type = type;
    }
       
	@Override
	public void run() 
	{
	    try 
	    {
	        InputStreamReader isr = new InputStreamReader(is);
	    	
	        BufferedReader br = new BufferedReader(isr);
	        
	        String line=null;
	            
	        while ( (line = br.readLine()) != null)
	        {
	        	System.out.println(type + ">" + line);
	        }
	    } 
	    catch (IOException ioe)
	    {
	    	ioe.printStackTrace();  
	    }
	}
}
