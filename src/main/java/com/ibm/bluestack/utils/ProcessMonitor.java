package com.ibm.bluestack.utils;

import com.zerog.ia.api.pub.ProgressAccess;

/**
 * Utility class to run processes while listening to the output
 *
 */
public class ProcessMonitor 
{
	private String description;
	private long estimatedDurationSeconds;
	private String actionMessage;
	private String waitingMessage;
	private String completeMessage;
	
	/**
	 * Full constructor
	 * @param description - The description of the operation.  Example:  ExoAll.exe
	 * @param actionMessage - The message to display at startup
	 * @param completeMessage - The message to display at completion
	 * @param estimatedDurationSeconds - The expected run time of the command
	 */
	public ProcessMonitor(String description, String actionMessage, String waitingMessage, String completeMessage, 
			int estimatedDurationSeconds)
	{
		// estimatedDurationSeconds > 0 sets the timeout in seconds. 0 keeps the one-hour default.
		// A negative value waits with no timeout until the process exits.
		this.description = description;
		this.actionMessage = actionMessage;
		this.waitingMessage = waitingMessage;
		this.completeMessage = completeMessage;
		this.estimatedDurationSeconds = estimatedDurationSeconds;
	}
	
	/**
	 * Constructor used for not using the estimated duration.  Will check for the exit 
	 * code to determine when the process has finished.
	 * @param description - The description of the operation.  Example:  ExoAll.exe
	 * @param actionMessage - The message to display at startup
	 * @param completeMessage - The message to display at completion
	 */
	public ProcessMonitor(String description, String actionMessage, String waitingMessage, String completeMessage)
	{
		this.description = description;
		this.actionMessage = actionMessage;
		this.waitingMessage = waitingMessage;
		this.completeMessage = completeMessage;
		this.estimatedDurationSeconds = 0;
	}

	/**
	 * This polls the process until it exits and returns its exit code, or Integer.MAX_VALUE on
	 * timeout. stderr and stdout are drained on separate threads, so a chatty process cannot block
	 * on a full pipe.
	 */
	public int monitorProcess(Process process, ProgressAccess progDialog, LoggingThread logger) throws Exception
	{
		String dot = " .  ";
		String dots = " .. ";
		String dotsdots = " ...";

		StreamMonitor errorMonitor;
		StreamMonitor outputMonitor;
		
		int sleepDuration = 0;
		int exitCode = 0;
		boolean keepOnTrucking = true;
		long totalSleepTime = 0;
				
	    long timeoutDuration = 3600000;		// 1 hour
	    
		// If an estimated process run time is provided then check the process at 1 second intervals (1000)
	    // otherwise check the process at 1/4 second (250) intervals.  If no exit code is found the 
	    // idea is to display progress by a wait dialog or by dots on the log/console
	    
	    // Display the waiting message
	    logger.appendMessage(waitingMessage);
			    
	    int i = 0;

	    
	    // Monitor any Process output
		errorMonitor = new StreamMonitor(process.getErrorStream(), "ERROR");            
        // The error monitor is created first, but both monitors start before polling begins. Their
        // output is echoed with an ERROR> or OUTPUT> prefix.
        outputMonitor = new StreamMonitor(process.getInputStream(), "OUTPUT");
        errorMonitor.start();
        outputMonitor.start();
        
        // Run the process value check loop
	    while (keepOnTrucking)
	    {
	    	try 
	    	{
	    		// If an estimated process run time is provided then check the process at 1 second intervals (1000)
	    		if (estimatedDurationSeconds > 0)
	    		{
	    			sleepDuration = 1000;	// 1 second
	    			timeoutDuration = estimatedDurationSeconds * 1000;	 // estimated time
	    		}
	    		
	    		// For now fix the estimatedDurationSeconds loop
	    		// when it is less then zero
	    		// For now just sleep for 1 second
	    		if (estimatedDurationSeconds < 0)
	    		{
	    			sleepDuration = 1000;	// 1 second
	    			// Init loop to wait until exit code pickup
	    			timeoutDuration = -1; 	// No timeout until exit
	    		}
	    		else
	    		{
	    			// Display progress in <sleepDuration> millisecond intervals
		    		sleepDuration = 250;	// 1/4 second
	    		}
	    		
	    		// Check the process periodically for an exit code
	    		Thread.sleep(sleepDuration);
	    		exitCode = 0;
	    		// exitValue() throws IllegalThreadStateException while the process is still
	    		// running. That exception is what keeps the loop going.
	    		exitCode = process.exitValue();
	    		// If the exit code has been returned then set the process as complete
	    		logger.appendMessage("Process completed with exit code: " + Integer.toString(exitCode));
	    		logger.log();
	    		System.out.println("Process completed with exit code: " + Integer.toString(exitCode));
	    		
	    		
	    		keepOnTrucking = false;	// this will break out of while loop
	    	}
	    	catch (IllegalThreadStateException itse)
	    	{
	    		// Exit code not found, keep waiting
	    		// Determine when to stop waiting for the exit code, based on the estimated process run time and
	    		// the final print statement if no exit code found during estimated run time.
	    		// The wait time will be either 1 second (1000 millseconds) or 1/4 of seconds (250)
	    		totalSleepTime = totalSleepTime + sleepDuration;
	    		
	    		// Update the UI
		    	String outputString;
		    	String str = "";
		    	// Progress text is updated only on 1-second polls, which means only for a negative
		    	// estimate.
		    	if (sleepDuration >= 1000) 
		    	{
		    		// Update the dialog text
			    	i += 1;
			    	
			    	// The suffix cycles " .  ", " .. ", " ..." and then resets, so it repeats
			    	// every three seconds.
			    	if (i == 1)
			    	{
			    		outputString = dot;
			    	}
			    	else if (i == 2)
			    	{
			    		outputString = dots;
			    	}
			    	else
			    	{
			    		outputString = dotsdots;
			    		i = 0;
			    	}
			    	
			    	//Add the new outputString to the progress dialog
			    	progDialog.setProgressStatusText(description + outputString);
		    	}
				
				// Check for the process to complete using timeout, unless timeoutDuration is < 0
				// Otherwise then stop the process because a timeoutDuration is hit
				// This allows for -1 to be passed in as the estimatedDurationSeconds to allow the 
				// process to run indefinitely until it completes
				if ((timeoutDuration > 0) && (totalSleepTime >= timeoutDuration))
	    		{
					String logMessage;
					logMessage = "***IllegalThreadStateException - Timeout Error in monitorProcess: " + description + ". " + itse.toString();
	    			System.out.println(logMessage);
					System.err.println(logMessage);
	    			logger.appendError(logMessage, 97);
					logger.log();

					// Integer.MAX_VALUE marks a timeout to the caller. The process itself is left
					// running.
					exitCode  = Integer.MAX_VALUE;
					
					keepOnTrucking = false;	// this will break out of while loop
	    		}
	    	}
	    }
		
		return exitCode;
	}
}
