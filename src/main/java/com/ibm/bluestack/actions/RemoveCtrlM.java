/*
 * Prepares helper files on Linux and AIX before other actions run them. install first checks that
 * each script named by SCRIPT_1, SCRIPT_2 and so on, up to the EOL marker or index 100, exists in
 * the installer scripts folder; only then does it strip carriage-return and Ctrl-Z bytes from
 * files of six kinds. The stripping is done by a small shell helper, pitutil.sh, which
 * CreateRemoveControlMFile writes and makes executable once per instance.
 * RemoveCtrlMandSetExecuteModeOnScripts runs each command through ProcessMonitor.
 * initializeLocalVariables must run before the helpers, because it creates the shared log and
 * loads the folders and messages.
 */
package com.ibm.bluestack.actions;

import com.ibm.bluestack.utils.LoggingThread;
import com.ibm.bluestack.utils.OSCheck;
import com.ibm.bluestack.utils.ProcessMonitor;
import com.ibm.bluestack.utils.ScriptFilter;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.CustomError;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * 
 * Description: Remove Ctrl-M from installer helper files and set execute mode on shell scripts
 */
public class RemoveCtrlM extends CustomCodeAction {
	
	/**
	 * Filled from installer variables in initializeLocalVariables; the empty defaults hold until
	 * it runs.
	 */
	String p8DownloadFolder = "";
	String installerScriptFolder = "";
	String decompressedFolder = ""; 
	/**
	 * Ends up as "64" when IS_64_BIT_SYSETM is exactly "true" and as "32" otherwise, because
	 * initializeLocalVariables appends to this empty starting value.
	 */
	String bitness = "";
	/**
	 * Shared by every method that logs; it stays null until initializeLocalVariables runs.
	 */
	LoggingThread log = null;

	
	// --------------------- Translatable Strings --------------------- 
	String description = "Scripts installation.";
	/**
	 * Passed to every ProcessMonitor this class creates as its starting, waiting and complete
	 * messages.
	 */
	String actionMessage = "Starting...";
	String waitingMessage = "Processing...";
	String completeMessage = "Complete.";
	// ---------------------------------------------------------------

	String pitUtilFileName = "pitutil.sh";
	/**
	 * Set once the helper has been written and chmod has been launched, so later calls on this
	 * instance only rebuild the path.
	 */
	boolean pitUtilFileCreated = false;
	/**
	 * Holds the exit code of the most recent monitored command; each new command overwrites it.
	 */
	int monitorProcessRetCode = 0;
	
	// Error Message String	
	String noScriptFilesPresent = "Error - No script file present.";
	/**
	 * Default kept when the localized resource comes back empty; it contains a %s placeholder for
	 * String.format.
	 */
	String platformNotSupportedError = "Error - Not supported platform.  Command %s will not be executed.";
	

	/**
	 * Load installer variables
	 */
	private void initializeLocalVariables(InstallerProxy iProxy) {
		
		// Fetches CustomError from the installer as a service and wraps it, so the other methods
		// can append messages and flush them with log.log().
		log = new LoggingThread((CustomError)iProxy.getService(CustomError.class));
		
		String valIS_64bit = iProxy.substitute("$IS_64_BIT_SYSETM$");
		
		p8DownloadFolder = iProxy.substitute("$USER_SELECTED_FOLDER$");
		installerScriptFolder = iProxy.substitute("$INSTALLER_SCRIPTS_FOLDER$");
		decompressedFolder = iProxy.substitute("$DECOMPRESSED_FOLDER$");
		
		// Deal with bitness 32 or 64 
		if ((valIS_64bit != null) && (valIS_64bit.equals("true")) ) {
			bitness = bitness + "64";
		} else {
			bitness = bitness + "32";
		}
		
		// Replace with error message 
		String strMsg = iProxy.substitute("$L{customResource.NO_SCRIPT_PRESENT}");		
		// An empty substitution is treated as a missing resource, so the English default is kept
		// and the gap is reported on stderr.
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
	}
	
	
	/**
	 * Create a script helper to remove Ctrl-M in *nix OS
	 */
	 private String CreateRemoveControlMFile(InstallerProxy iProxy)
	 {		 
		String pitUtilFullPath = null;
		String cmd = "";
		
		try {		
			
			// Only Linux and AIX get a helper; on any other platform the method returns null.
			if (OSCheck.IsLinux() || OSCheck.IsAix()) {
													
					pitUtilFullPath = iProxy.substitute("$INSTALLER_SCRIPTS_FOLDER$")  + File.separator + pitUtilFileName;

					// When the helper already exists for this instance, the write and chmod are
					// skipped and only the path is returned.
					if (!pitUtilFileCreated)
					{						
						System.out.println("CreateRemoveControlMFile");
									
						// Creates pitutil.sh in the installer scripts folder, or truncates it if
						// it already exists.
						FileOutputStream fout = new FileOutputStream(pitUtilFullPath);
						
						// Linux gets a bash shebang and AIX gets plain sh.
						if (OSCheck.IsLinux())
							(new PrintStream(fout)).println("#!/bin/bash");
						else
							(new PrintStream(fout)).println("#!/bin/sh");
					
						(new PrintStream(fout)).println("# Platform Installation Tool - Dynamically created");
						(new PrintStream(fout)).println("echo tr $1  $2");
						
						(new PrintStream(fout)).println("tr -d \"\\015\\032\" < \"$1\" > \"$2\"");					
						
						// The generated script echoes its two arguments, then copies file $1 to $2
						// with tr deleting carriage-return (octal 015, Ctrl-M) and Ctrl-Z (octal
						// 032) bytes. The stream is closed before chmod so the file is complete.
						fout.close();
						
						// This string is only logged; chmod runs from an argument array, so a path
						// containing spaces stays a single argument.
						cmd  = "chmod 755 " + pitUtilFullPath;
						
						System.out.println("\nCmd chmod: " + cmd);
						
						// Handle process monitoring feedback
						monitorProcessRetCode = (new ProcessMonitor(cmd,actionMessage,waitingMessage,completeMessage)).monitorProcess(Runtime.getRuntime().exec(new String[] { "chmod", "755", pitUtilFullPath }), iProxy, log);

						// If an exception is thrown before this line, the flag stays false and the
						// next call writes the helper again.
						pitUtilFileCreated = true;						
					}// End if
			}// linux or aix

		}// try
		catch (Exception e) {
    		System.out.println("***Exception in CreateRemoveControlMFile-function: " + e.toString());
    		
    		System.err.println("***Exception in CreateRemoveControlMFile-function: " + e.toString());
    		
    		log.appendError(e.toString(), 97);
    		log.log();

    		// A failure is reported to the caller as a null path.
    		pitUtilFullPath = null;
		} // Catch Exception		
		
		return pitUtilFullPath;
	 }// End CreateRemoveControlMFile
	
	 
	/**
	 * Cleans each name that ScriptFilter accepts for fileExt in the installer scripts folder. The
	 * source is read from EXTRACTOR_DIR/install-scripts, and the cleaned copy replaces the file in
	 * the installer scripts folder. Only .sh results get mode 755, and an empty fileExt selects
	 * names without a dot. Errors go to the log, which is flushed once at the end.
	 */
	private void RemoveCtrlMandSetExecuteModeOnScripts(InstallerProxy iProxy, String fileExt) {
			
		String log_message = "Remove Ctrl-M and Set Execute mode on files: " + fileExt;
		log.setLogDescription(log_message);
		
		String cmd = "";
		// Re-read from the installer into a local variable that shadows the field of the same
		// name.
		String installerScriptFolder = iProxy.substitute("$INSTALLER_SCRIPTS_FOLDER$"); 
		// Joined with "/" because this path is only used on Linux and AIX.
		String scriptPathToRemoveCtrlM = iProxy.substitute("$EXTRACTOR_DIR$") + "/install-scripts";
			
		try {			
			if (OSCheck.IsLinux() || OSCheck.IsAix()) {
				
					System.out.println("\nRemove Ctrl-M and Set Execute mode on files: " + fileExt);
					
					System.out.println("Script Path = " + installerScriptFolder);	
					
					// *nix OS			
					String[] scriptFileList = new File(installerScriptFolder).list(new ScriptFilter(fileExt));
																
					// File.list returns null when the folder cannot be read; the exception that
					// follows is caught and logged below.
					System.out.println("scriptFileList.length = " + Integer.toString(scriptFileList.length));
	
					String srcFilePathWithScriptName = "";
					String destFilePathWithScriptName = "";

					String fullScriptPath = "";
					String fullScriptPathRemovedCtrlM = "";
					int indexOfScriptNameOnly = 0;
					
					// Create Utility Script to Remove Ctrl-M
					String pitUtilFullPath = CreateRemoveControlMFile(iProxy);					
					
					// The helper itself also has the .sh extension, so its name is skipped and it
					// never runs tr over itself.
					for (int i=0; i < scriptFileList.length; i++) {
						
						// skip if this is a pitutil.sh
						if (pitUtilFileName.equals(scriptFileList[i]))
						{
							System.out.println("Skip chmod 755 for " + pitUtilFileName);							
						}
						else 
						{
							if (fileExt.equals("")) // no file extension
							{								
								// Example: "setup" gives -1 and is cleaned, while "setup.cfg"
								// gives 5 and is left for an extension pass.
								indexOfScriptNameOnly = scriptFileList[i].lastIndexOf(".");
								
								if (indexOfScriptNameOnly == -1)
								{
									// only remove Ctrl-M, no change of permission
									fullScriptPath = scriptPathToRemoveCtrlM + "/" + scriptFileList[i];
									
									File f = new File(fullScriptPath);
									
									// Directories, and names that have no regular file in the
									// extractor folder, are skipped.
									if (f.isFile())
									{
										fullScriptPathRemovedCtrlM = installerScriptFolder + "/" + scriptFileList[i];
										
										cmd = pitUtilFullPath + " " + fullScriptPath + " " + fullScriptPathRemovedCtrlM ;										
										
										System.out.println("Cmd Remove Ctrl-M: " + cmd);
										
										// Handle process monitoring feedback
										monitorProcessRetCode = (new ProcessMonitor(cmd,actionMessage,waitingMessage,completeMessage)).monitorProcess(Runtime.getRuntime().exec(new String[] { pitUtilFullPath, fullScriptPath, fullScriptPathRemovedCtrlM }), iProxy, log);
										
									}// End if 

								}// End if 
							}// End if 							
							else // file with the given extension
							{
								// Example: with fileExt ".ini" and a listed "db.ini", the helper
								// reads EXTRACTOR_DIR/install-scripts/db.ini and writes
								// INSTALLER_SCRIPTS_FOLDER/db.ini.
								fullScriptPath = scriptPathToRemoveCtrlM + "/" + scriptFileList[i];
								fullScriptPathRemovedCtrlM = installerScriptFolder + "/" + scriptFileList[i];
		
								cmd = pitUtilFullPath + " " + fullScriptPath + " " + fullScriptPathRemovedCtrlM ;										
								
								System.out.println("Cmd Remove Ctrl-M: " + cmd);
								
								// Handle process monitoring feedback
								monitorProcessRetCode = (new ProcessMonitor(cmd,actionMessage,waitingMessage,completeMessage)).monitorProcess(Runtime.getRuntime().exec(new String[] { pitUtilFullPath, fullScriptPath, fullScriptPathRemovedCtrlM }), iProxy, log);
								
								// Only shell scripts get chmod 755 here; .ldif, .txt, .properties
								// and .ini outputs are not chmodded.
								if (fileExt.equals(".sh"))
								{
									cmd  = "chmod 755 " + fullScriptPathRemovedCtrlM;
									
									System.out.println("Cmd chmod: " + cmd);
									
									// Handle process monitoring feedback
									monitorProcessRetCode = (new ProcessMonitor(cmd,actionMessage,waitingMessage,completeMessage)).monitorProcess(Runtime.getRuntime().exec(new String[] { "chmod", "755", fullScriptPathRemovedCtrlM }), iProxy, log);
									
								}
							}// End else 
						}// End else script name and extension
					} // End for 
			} // Platform Supported
		} // outer try
		catch (Exception e) {
    		System.out.println("***Exception in RemoveCtrlMandSetExecuteModeOnScripts-function: " + e.toString());
    		
    		System.err.println("***Exception in RemoveCtrlMandSetExecuteModeOnScripts-function: " + e.toString());
    		
    		log.appendError("***Exception in RemoveCtrlMandSetExecuteModeOnScripts-function: " + e.toString(), 97);

		} // Catch Exception
		
		// Flushes whatever was appended, whether the pass succeeded or threw.
		log.log();
	 }	// RemoveCtrlMandSetExecuteModeOnScripts
	  
	/**
	 * Get from the resource string, or return the default hardcoded value
	 */
	public String getInstallStatusMessage() {
		
		String strMsg = "";
		
		// Uses the installerProxy field inherited from CustomCodeAction, since this method
		// receives no proxy parameter.
		strMsg = installerProxy.substitute("$L{customResource.SCRIPTS_INSTALLATION}");
		
		if (!strMsg.equals(""))
			description = strMsg;
		else
			System.err.println("Could not load resource: customResource.SCRIPTS_INSTALLATION, Use default = " + description);
			
		return description;
	}

	/**
	 * not used 
	 */
	public String getUninstallStatusMessage() {
				
		// No uninstall message is provided.
		return null;
	}
	
	/**
	 * The main function to prepare the script helpers upon installation.	
	 */
	public void install( InstallerProxy iProxy ) throws InstallException {
	
		try {
    			    			
    		System.out.println("Begin Ivokescripts\n");
    		
    		String lstrScript = null;		
    		String missingScriptList = null;
    		int maxScripts = 100;
    		int lastNonEmptyScript = 0;
    		int curScriptIndex = 1;

    		// Script indexes run from 1 to maxScripts
    		String[] installScriptFilePath = new String[maxScripts + 1];
    		String[] installScriptFileName = new String[maxScripts + 1];
    		String[] installProductName = new String[maxScripts + 1];

    		// On Windows the action returns before initializing, so neither MISSING_SCRIPTS
    		// variable is set and no files are touched.
    		if (OSCheck.IsWindows())
    			return;
    		
    		// Load variables
    		initializeLocalVariables(iProxy);    		
    		    		
    		// Check first script exists or not?
    		lstrScript = iProxy.substitute("$SCRIPT_" + curScriptIndex + "$");    		
    		
    		// Example: with SCRIPT_1=a, SCRIPT_2=b, SCRIPT_3=EOL and extension ".sh", it checks
    		// a.sh and b.sh. If only b.sh is missing, lastNonEmptyScript is 1 and
    		// missingScriptList names b.sh, so the cleaning passes are skipped.
    		while ((!lstrScript.equals("EOL")) && (curScriptIndex <= maxScripts)) { 
    			
				String scriptFilepath = lstrScript + iProxy.substitute("$SCRIPT_EXTENSION$");
				// Existence is checked in the installer scripts folder, not in the extractor
				// folder that the cleaning later reads from.
				scriptFilepath = iProxy.substitute("$INSTALLER_SCRIPTS_FOLDER$") + File.separator + scriptFilepath;
				
    			File file = new File(scriptFilepath);	
    			
    			if (file.exists()) {
    				
    				lastNonEmptyScript = curScriptIndex;
    				
    				// Retrieve Scripts	    			
    				installScriptFileName[curScriptIndex] = iProxy.substitute("$SCRIPT_" + curScriptIndex + "$") + iProxy.substitute("$SCRIPT_EXTENSION$");	    			
    				installScriptFilePath[curScriptIndex] = scriptFilepath;
    				
	    			installProductName[curScriptIndex] = iProxy.substitute("$PRODUCT" + curScriptIndex + "$");    			


    			}
    			else // file does not exist
    			{
    				// Missing paths are joined with newlines for MISSING_SCRIPTS_LIST.
    				if (missingScriptList == null)
    					missingScriptList = scriptFilepath;
    				else
    					missingScriptList = missingScriptList + "\n" + scriptFilepath;
    			}
				curScriptIndex++;
				lstrScript = iProxy.substitute("$SCRIPT_" + curScriptIndex + "$");
    	    		
    		} // Prepare scripts to run

    		// All listed scripts exist
    		if ((lastNonEmptyScript > 0) && (missingScriptList == null)) {
    			
    			// Scripts to remove Ctr-M with extension .sh
    			RemoveCtrlMandSetExecuteModeOnScripts(iProxy, ".sh");

    			// Scripts to remove Ctr-M with extension .ldif
    			RemoveCtrlMandSetExecuteModeOnScripts(iProxy, ".ldif");
    			
    			// Scripts to remove Ctr-M with extension .txt
    			RemoveCtrlMandSetExecuteModeOnScripts(iProxy, ".txt");

    			// Scripts to remove Ctr-M with extension .properties
    			RemoveCtrlMandSetExecuteModeOnScripts(iProxy, ".properties");
    			
    			// Scripts to remove Ctr-M with extension .ini
    			RemoveCtrlMandSetExecuteModeOnScripts(iProxy, ".ini");
    			
    			// Scripts to remove Ctr-M for files with no file extensions
    			RemoveCtrlMandSetExecuteModeOnScripts(iProxy, "");
    			
    			// Set only after all six passes have run.
    			iProxy.setVariable("$MISSING_SCRIPTS$", "false");
	    	} else { // script does not exist

	    		// Reached when any listed script is missing, or when the first entry is already
	    		// EOL and lastNonEmptyScript stays 0.
	    		iProxy.setVariable("$MISSING_SCRIPTS$", "true");
    			
	    		// A null list means no script was listed at all, so the localized no-script
	    		// message is reported instead.
	    		if (missingScriptList != null)
	    			iProxy.setVariable("$MISSING_SCRIPTS_LIST$", missingScriptList);	    		
	    		else
	    			iProxy.setVariable("$MISSING_SCRIPTS_LIST$", noScriptFilesPresent);
	    		
	    	}
    	} // outer try
    	catch (Exception e) {    		
    		// Exceptions end the action here; they are logged and not rethrown, so install itself
    		// does not throw InstallException.
    		System.out.println("***Exception in RemoveCtrlM-Install: " + e.toString());    		
    		System.err.println("***Exception in RemoveCtrlM-Install: " + e.toString());
    		
    		log.appendError("***Exception in RemoveCtrlM-Install: " + e.toString(), 97);
    		log.log();
    		
    	} // Catch exception
	} // End install


	/**
	 * Not used
	 */
	public void uninstall( UninstallerProxy uProxy ) throws InstallException {
		
		// Uninstall does nothing beyond printing.
		System.out.println("Uninstalled is called\n");
	}

}
