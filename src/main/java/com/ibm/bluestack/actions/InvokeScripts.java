package com.ibm.bluestack.actions;

import com.ibm.bluestack.utils.LoggingThread;
import com.ibm.bluestack.utils.OSCheck;
import com.ibm.bluestack.utils.ProcessMonitor;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.CustomError;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

/**
 * 
 * Description: Invoke Installer helper scripts including pwdset.[bat|sh]
 */
public class InvokeScripts extends CustomCodeAction {
	
	String p8DownloadFolder = "";
	String installerScriptFolder = "";
	String decompressedFolder = ""; 
	String bitness = "";
	LoggingThread log = null;

	
	// --------------------- Translatable Strings --------------------- 
	String description = "Scripts installation.";
	String actionMessage = "Starting...";
	String waitingMessage = "Processing...";
	String completeMessage = "Complete.";
	// ---------------------------------------------------------------

	String pitUtilFileName = "pitutil.sh";
	boolean pitUtilFileCreated = false;
	
	// Customized
	int defaultScriptTimeoutInSec = 3600; // 1 Hour
	int noScriptTimeout = -1;
	int scriptTimeoutInSec = defaultScriptTimeoutInSec;  // Default Script Timeout in Second
	
	String valueProcessed = "YES";
	String valueNotProcessed = "NO";
	
	// Used for updating installer properties file and monitoring installation progress
	boolean isUpdateStatusScriptFileExists = false;
	boolean isPropertiesFileExists = false;
	String UpdateStatusScriptFile = "";
	String PropertiesFile = "";
	
	// Reserved scripts whose processed status is not updated
	String ScriptToNotUpdateProcessedStatusWin = "pwdset.bat";
	String ScriptToNotUpdateProcessedStatusUnix = "pwdset.sh";
	
	// Error Message String	
	String noScriptFilesPresent = "Error - No script file present.";
	String platformNotSupportedError = "Error - Not supported platform.  Command %s will not be executed.";
	

	/**
	 * Load installer variables
	 */
	private void initializeLocalVariables(InstallerProxy iProxy) {
		
		log = new LoggingThread((CustomError)iProxy.getService(CustomError.class));
		
		String valIS_64bit = iProxy.substitute("$IS_64_BIT_SYSETM$");
		
		p8DownloadFolder = iProxy.substitute("$USER_SELECTED_FOLDER$");
		installerScriptFolder = iProxy.substitute("$INSTALLER_SCRIPTS_FOLDER$");
		decompressedFolder = iProxy.substitute("$DECOMPRESSED_FOLDER$"); 
		
		// Load customized Time Out value from argument in second
		// Negative: No Timeout
		// N: Timeout N second(s)
		// 
		String valtimeout = iProxy.substitute("$SCRIPT_TIMEOUT_SECOND$");
		
		// An unset variable comes back unchanged or empty; only a non-empty value overrides the
		// default, and a non-numeric value throws NumberFormatException out of this method.
		if ((valtimeout != null) && (!valtimeout.equals("")))
		{
			System.out.println("SCRIPT_TIMEOUT_SECOND Actual Value = " + valtimeout);
			
			scriptTimeoutInSec = Integer.parseInt(valtimeout.trim());
		}
		
		// Values below the default timeout are raised to the default
		if ((scriptTimeoutInSec >= 0) && (scriptTimeoutInSec < defaultScriptTimeoutInSec)) 
		{
			scriptTimeoutInSec = defaultScriptTimeoutInSec;
		}
		else if (scriptTimeoutInSec <= noScriptTimeout) 
		{
			scriptTimeoutInSec = noScriptTimeout; // any negative value means no timeout
		}		
		
		System.out.println("SCRIPT_TIMEOUT_SECOND Adjusted Value = " + Integer.toString(scriptTimeoutInSec));
				
		
		
		// Deal with bitness 32 or 64 
		if ((valIS_64bit != null) && (valIS_64bit.equals("true")) ) {
			// Appended rather than assigned, so the value is only "32" or "64" while this runs
			// once per instance.
			bitness = bitness + "64";
		} else {
			bitness = bitness + "32";
		}
		
		// Replace with error message 
		String strMsg = iProxy.substitute("$L{customResource.NO_SCRIPT_PRESENT}");		
		// The resource lookup yields an empty string when the key is absent, so the hard-coded
		// English text is kept as the fallback.
		if (!strMsg.equals(""))
		{
			noScriptFilesPresent = strMsg;
		}
		else
		{
			System.err.println("Could not load resource: customResource.NO_SCRIPT_PRESENT, Use default = " + noScriptFilesPresent);
		}
		
		// Replace with error message 
		strMsg = "";
		strMsg = iProxy.substitute("$L{customResource.CMD_NOT_EXECUTED_ON_PLATFORM}");		
		if (!strMsg.equals(""))
		{
			platformNotSupportedError = strMsg;
		}
		else
		{
			System.err.println("Could not load resource: customResource.CMD_NOT_EXECUTED_ON_PLATFORM, Use default = " + platformNotSupportedError);
		}
		
		
		String fileExt = iProxy.substitute("$SCRIPT_EXTENSION$");
		
		// Check if updating installer properties and system resource files exist		
		PropertiesFile = installerScriptFolder + File.separator + iProxy.substitute("$PROPERTIES_FILE_NAME$");
		File pf = new File(PropertiesFile);		
		
		// The status updater shares the extension of the listed scripts, e.g. ".sh" gives
		// updateInstallStatus.sh.
		UpdateStatusScriptFile = installerScriptFolder + File.separator + "updateInstallStatus" + fileExt;
		File sf = new File(UpdateStatusScriptFile);
		
	    // A missing file is only reported here; it clears the matching flag so
	    // UpdateScriptProcessedStatus later skips the update instead of failing.
	    if (!pf.exists()) {
	    	System.out.println("ERROR - File does not exists: " + PropertiesFile);
	    	System.err.println("ERROR - File does not exists: " + PropertiesFile);
	    } else {
	        isPropertiesFileExists = true;	    	
	    }
	    
	    if (!sf.exists()) {
	    	System.out.println("ERROR - File does not exists: " + UpdateStatusScriptFile);
	    	System.err.println("ERROR - File does not exists: " + UpdateStatusScriptFile);
	    } else {
	        isUpdateStatusScriptFileExists = true;	    	
	    }
	}

	
	/**
	 * Helper to Update Processed Status in the install properties file after a script has been executed
	 */
	private void UpdateScriptProcessedStatus(InstallerProxy iProxy, Integer ind) {
		String command = "";
		String[] commandArray = null;
		try {
			// The pattern must match the current line in the properties file exactly, e.g.
			// "PROCESSED_3=NO" is rewritten to "PROCESSED_3=YES".
			String istrCurState = iProxy.substitute("$PROCESSED_" + Integer.toString(ind) + "$");			
			String istrPattern = "PROCESSED_" + Integer.toString(ind) + "=" + istrCurState;
			String istrReplacement = "PROCESSED_" + Integer.toString(ind) + "=" + valueProcessed; 
			
			if (isUpdateStatusScriptFileExists == true && isPropertiesFileExists == true) {				
				
				if (OSCheck.IsLinux() || OSCheck.IsAix()  || OSCheck.IsWindows()) {
					
					// Windows arguments are quoted and the Unix ones passed as a list, so paths
					// containing spaces stay single arguments.
					if (OSCheck.IsWindows()) {
						// param 1: Pattern String to look for and replace
						// param 2: Replacement String
						// param 3: Full path and file name
						// param 4: Script Folder
						command = "\"" + UpdateStatusScriptFile + "\"" + " " + "\"" + istrPattern + "\"" + " " + "\"" + istrReplacement + "\"" + " " + "\"" + PropertiesFile + "\"" + " " + "\"" + installerScriptFolder + "\"" + " ";
					} else { 
						// *nix OS		
						command = UpdateStatusScriptFile + " " + istrPattern + " " + istrReplacement + " " + PropertiesFile + " " + installerScriptFolder;
						commandArray = new String[] { UpdateStatusScriptFile, istrPattern, istrReplacement, PropertiesFile, installerScriptFolder };
					}
					
					System.out.println("\nCmd: " + command + "\n");				
					
					// Run the command and wait for the monitored process to finish
					Integer ret = 0; 
					
					// Processing the invocation and process monitoring, handle result/waiting
					ret = (new ProcessMonitor(command,actionMessage,waitingMessage,completeMessage)).monitorProcess((commandArray != null) ? Runtime.getRuntime().exec(commandArray) : Runtime.getRuntime().exec(command), iProxy, log);
					
					// A failed status update is logged but does not stop the install; the script
					// itself already succeeded.
					if (ret != 0) { 
						
						System.out.println("ERROR in UpdateScriptProcessedStatus-function");
						System.err.println("ERROR in UpdateScriptProcessedStatus-function");
						log.appendMessage("ERROR in UpdateScriptProcessedStatus-function");
						log.log();
						
					} 
				} // check OS support
				else 
				{
					System.out.println("Update Script Processed Status not supported on this platform.");
				}
			}// check file 
		}
		catch (Exception e)
		{
    		System.out.println("***Exception in UpdateScriptProcessedStatus: " + e.toString());    		
    		System.err.println("***Exception in UpdateScriptProcessedStatus: " + e.toString());
    		
    		log.appendMessage("***Exception in UpdateScriptProcessedStatus: " + e.toString());
    		log.log();
    	}
	}
	
	/**
	 * Get from the resource string, or return the default hardcoded value
	 */
	public String getInstallStatusMessage() {
		
		String strMsg = "";
		
		strMsg = installerProxy.substitute("$L{customResource.SCRIPTS_INSTALLATION}");
		if (!strMsg.equals(""))
			description = strMsg;
		else
			System.err.println("Could not load resource: customResource.SCRIPTS_INSTALLATION, Use default = " + description);
		
		// Falls back to the default description when the localized resource is empty.
		return description;
	}

    public long getEstimatedTimeToInstall(InstallerProxy paramInstallProxy)
    {
    	return 3600; // estimate in seconds
    }
	
	/**
	 * not used 
	 */
	public String getUninstallStatusMessage() {
				
		return null;
	}
	
	/**
	 * The main function to invoke the script helpers upon installation.	
	 */
	public void install( InstallerProxy iProxy ) throws InstallException {

	    	
		try {
    			    			
    		System.out.println("Begin Ivokescripts\n");
    		
    		String lstrScript = null;
    		String missingScriptList = null;
    		String log_message = "";
    		int maxScripts = 100;
    		int lastNonEmptyScript = 0;
    		int totalScripts = maxScripts;
    		int curScriptIndex = 1;
    		String istrCurState = "";
    		
    		// Script indexes run from 1 to maxScripts
    		String[] installScriptFilePath = new String[maxScripts + 1];
    		String[] installScriptFileName = new String[maxScripts + 1];
    		String[] installProductName = new String[maxScripts + 1];
    		String[] isProcessedStatus = new String[maxScripts + 1];
    		
    		// Load variables
    		initializeLocalVariables(iProxy);    		
    		
    		// Check first script exists or not?
    		lstrScript = iProxy.substitute("$SCRIPT_" + curScriptIndex + "$");
    	
    		// The list ends at the first "EOL" value or after 100 entries, whichever comes first.
    		while ((!lstrScript.equals("EOL")) && (curScriptIndex <= maxScripts)) { 
    			
				String scriptFilepath = lstrScript + iProxy.substitute("$SCRIPT_EXTENSION$");
				scriptFilepath = installerScriptFolder + File.separator + scriptFilepath;    			
    			File file = new File(scriptFilepath);	
    			
    			// Every listed script is checked before any runs; one missing file prevents the
    			// whole batch from executing.
    			if (file.exists()) {
    				
    				lastNonEmptyScript = curScriptIndex;
    				
    				// Retrieve Scripts	    			
    				installScriptFileName[curScriptIndex] = iProxy.substitute("$SCRIPT_" + curScriptIndex + "$") + iProxy.substitute("$SCRIPT_EXTENSION$");	    			
    				installScriptFilePath[curScriptIndex] = scriptFilepath;
    				
	    			installProductName[curScriptIndex] = iProxy.substitute("$PRODUCT" + curScriptIndex + "$");    			
	    			istrCurState = iProxy.substitute("$PROCESSED_" + Integer.toString(curScriptIndex) + "$");	    	    		
	    			
	    			// A script with no recorded state is treated as not yet processed; recorded
	    			// states are lower-cased for the comparison below.
	    			if ((istrCurState == null) || (istrCurState.equals("")))
	    				isProcessedStatus[curScriptIndex] = valueNotProcessed;
	    			else
	    				isProcessedStatus[curScriptIndex] = istrCurState.trim().toLowerCase();
    			}
    			else // file does not exist
    			{
    				if (missingScriptList == null)
    					missingScriptList = scriptFilepath;
    				else
    					missingScriptList = missingScriptList + "\n" + scriptFilepath;
    			}
				curScriptIndex++;
				lstrScript = iProxy.substitute("$SCRIPT_" + curScriptIndex + "$");    			
    	    		
    		} // Prepare scripts to run

    		// Total script bounds
    		totalScripts = lastNonEmptyScript; 

    		// All listed scripts exist
    		if ((lastNonEmptyScript > 0) && (missingScriptList == null)) {
    			
    			iProxy.setVariable("$MISSING_SCRIPTS$", "false");
    			
    			// Process scripts in sequence
    			for (int ind=1; ind <= totalScripts; ind++) {
    				curScriptIndex = 1;
    				    				
    				log_message = "(" + Integer.toString(ind) + "/" + Integer.toString(totalScripts) + ") " + installScriptFileName[ind];    				
    				
    				// Progress is set before the script runs, e.g. script 2 of 4 shows 50%.
    				float curPercentage = 100 * ((float)ind/totalScripts);
    				iProxy.setProgressPercentage(curPercentage);
    				
    				System.out.println(" ");
    				
    				// bypass scripts that has already been processed    				
    				if (isProcessedStatus[ind].toLowerCase().equals(valueNotProcessed.toLowerCase())) {
											
						System.out.println("Install-InvokeDescription: " + log_message);
						
						// The first failing script stops the loop; later scripts are neither run
						// nor marked.
						if (!invokeScript(iProxy, installScriptFilePath[ind], installProductName[ind], scriptTimeoutInSec, log_message, totalScripts)) {
							
							System.out.println("***Aborting InvokeScripts-Install function.");    		
							System.err.println("***Aborting InvokeScripts-Install function.");
							
		    	    		log.appendError("***Aborting InvokeScripts-Install function.", 97);
		    	    		log.log();
							
							// Abort Execution
		    	    		return;
						}
						else // successful
						{
							// messages and etc are handled in invokeScript function
							
							// Update status of the script only.  Skip updating status of the reserved pwdset.bat or pwdset.sh
							if ((!installScriptFileName[ind].toLowerCase().equals(ScriptToNotUpdateProcessedStatusWin.toLowerCase())) && (!installScriptFileName[ind].toLowerCase().equals(ScriptToNotUpdateProcessedStatusUnix.toLowerCase())))
							{
								// Update status
								UpdateScriptProcessedStatus(iProxy, ind);
								// The in-memory variable is updated too, so later lookups in this
								// session see YES even if the file update failed.
								iProxy.setVariable("$PROCESSED_" + Integer.toString(ind) + "$", valueProcessed);
							}
							else
							{
								System.out.println(ScriptToNotUpdateProcessedStatusWin + " and " + ScriptToNotUpdateProcessedStatusUnix + " are reserved scripts.");
								System.out.println("$PROCESSED_" + Integer.toString(ind) + ": Skipped updating status.");
							}							
						}
    				} 
					else 
					{
						// bypass this script as it has already executed
						System.out.println("\nSkipped executing " + log_message);
						
					}// Process next script
    	    	} // Outer FOR Loop for executing Scripts	
	    	} else { // script does not exist

	    		iProxy.setVariable("$MISSING_SCRIPTS$", "true");
    			
	    		if (missingScriptList != null)
	    			iProxy.setVariable("$MISSING_SCRIPTS_LIST$", missingScriptList);	    		
	    		else
	    			iProxy.setVariable("$MISSING_SCRIPTS_LIST$", noScriptFilesPresent);
	    		
	    	}
    	} // outer try
    	catch (Exception e) {    		
    		System.out.println("***Exception in InvokeScripts-Install: " + e.toString());    		
    		System.err.println("***Exception in InvokeScripts-Install: " + e.toString());
    		
    		log.appendError("***Exception in InvokeScripts-Install: " + e.toString(), 97);
    		log.log();
    		
    	} // Catch exception
	} // End install


	/**
	 * The helper function to invoke the script installer
	 * 
	 * @param   iProxy 	Installer Proxy object to manage installation
	 * @param   scriptFilePath	(IN)	Full path to the Script within installer folder
	 * @param   productName		(IN)	Product name of this operation
	 * @param   timeout			(IN)	Timeout
	 * @param   msg				(IN)	Message to be set
	 * @param   totalScripts	(IN)	Total Scripts to be processed
	 */	
	public boolean invokeScript(InstallerProxy iProxy, String scriptFilePath, String productName, int timeout, String msg, int totalScripts) throws InstallException {
		
		boolean result = true;
		
		System.out.println("invokeScript: " + scriptFilePath);

		// Customized Logging
		log.setLogDescription(msg);
		
		// Customizd Installer Progress Description
		iProxy.setProgressStatusText(msg);
		
		String cmd = null;
		String[] cmdArray = null;
		int retval = 0;
		    
		try {
			
			if (OSCheck.IsWindows())
			{
				// windows OS: quote the paths so ones with spaces stay single arguments
				cmd = "\""+scriptFilePath+"\" \""+this.installerScriptFolder+"\" \""+this.decompressedFolder+"\" \""+this.p8DownloadFolder+"\" "+bitness;
			}
			else if (OSCheck.IsLinux() || OSCheck.IsAix()) 
			{
				// *nix OS		
				cmd = scriptFilePath + " " + this.installerScriptFolder + " " + this.decompressedFolder + " " + this.p8DownloadFolder + " " + bitness;
				cmdArray = new String[] { scriptFilePath, this.installerScriptFolder, this.decompressedFolder, this.p8DownloadFolder, bitness };
			}
			else 
			{
				// Not Supported: Just log and abort
				cmd = null;
				
				// The message template is formatted in place; a second call would format the
				// already substituted text.
				platformNotSupportedError = String.format(platformNotSupportedError, scriptFilePath);
				
				System.err.println(platformNotSupportedError);
				log.appendError(platformNotSupportedError, 96);
				log.log();
				
				result = false;
				return result;
			}
		
			if (cmd != null)
			{
				System.out.println("\nCmd: " + cmd + "\n");
				// The configured timeout applies only to these scripts; a return code other than 0
				// counts as failure.
				retval = (new ProcessMonitor(msg, actionMessage,waitingMessage,completeMessage,timeout)).monitorProcess((cmdArray != null) ? Runtime.getRuntime().exec(cmdArray) : Runtime.getRuntime().exec(cmd), iProxy, log);
				
				if (retval != 0) { 
					
					System.out.println("ERROR in InvokeScripts-function - Terminate the remaining scripts.");
					System.err.println("ERROR in InvokeScripts-function - Terminate the remaining scripts.");
					
					log.appendError("ERROR in InvokeScripts-function - Terminate the remaining scripts.", 97);
					log.log();

					result = false;
					return result;
				} 
			}				
		} catch (Exception e) {
			
    		System.out.println("***Exception in InvokeScripts-function: " + e.toString());
    		
    		System.err.println("***Exception in InvokeScripts-function: " + e.toString());
    		
    		log.appendError("***Exception in InvokeScripts-function: " + e.toString(), 97);
    		log.log();    		
    		
    		result = false;
    		return result;
		} // Catch Exception
    		
		return result;
	} // End invokeScript function	


	/**
	 * Not used
	 */
	public void uninstall( UninstallerProxy uProxy ) throws InstallException {
		
		System.out.println("Uninstalled is called\n");
	}

}
