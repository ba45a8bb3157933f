/*
 * Runs the platform's restoreIAReg script from the installer scripts folder during install,
 * passing it the scripts folder, the decompressed folder, the user-selected folder and a 32 or 64
 * bitness flag. install first calls initializeLocalVariables, which fills the fields that
 * invokeScript later reads, then checks that the script exists and hands it to invokeScript.
 * invokeScript starts the process and waits on it through ProcessMonitor. Failures are printed and
 * logged but are never thrown and never abort the installation.
 */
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

public class RestoreIARegistry extends CustomCodeAction 
{
	/**
	 * Script arguments filled from installer variables by initializeLocalVariables; invokeScript
	 * reads them, so it must only run after that method.
	 */
	String 		p8DownloadFolder	= "";
	String 		installerScriptFolder = "";
	String		decompressedFolder = "";
	String 		bitness = "";
	
	/**
	 * Built from the installer's CustomError service in initializeLocalVariables; null until then.
	 */
	LoggingThread log = null;
	String description = "Scripts installation.";
	
	/**
	 * Status texts handed to ProcessMonitor for display while the script runs.
	 */
	String actionMessage	= "Starting...";
	String waitingMessage	= "Processing...";
	String completeMessage	= "Complete.";
	
	String pitUtilFileName = "pitutil.sh";
	boolean pitUtilFileCreated = false;
	/**
	 * Last code returned by ProcessMonitor.monitorProcess; invokeScript treats any value of
	 * 3600000 or more as failure.
	 */
	int monitorProcessRetCode = 0;
	
	/**
	 * Default texts, kept whenever the localized resource lookup returns an empty string.
	 */
	String noScriptFilesPresent = "Error - No script file present.";
	String platformNotSupportedError = "Error - Not supported platform.  Command %s will not be executed.";

	
	/**
	 * bitness becomes "64" only when $IS_64_BIT_SYSETM$ resolves exactly to "true"; null or any
	 * other value gives "32".
	 */
	private void initializeLocalVariables (InstallerProxy ip)
	{
		log = new LoggingThread((CustomError) ip.getService(CustomError.class));
		String is64BitIP = ip.substitute("$IS_64_BIT_SYSETM$");
		p8DownloadFolder	= ip.substitute("$USER_SELECTED_FOLDER$");
		installerScriptFolder	= ip.substitute("$INSTALLER_SCRIPTS_FOLDER$");
		decompressedFolder	= ip.substitute("$DECOMPRESSED_FOLDER$");
		
		if (is64BitIP != null && is64BitIP.equals("true")) 
		{
			bitness += "64";
		}
		else
		{
			bitness += "32";
		}
		
		String message = ip.substitute("$L{customResource.NO_SCRIPT_PRESENT}");
		if (!message.equals(""))
			noScriptFilesPresent = message;
		else
			System.err.println("Could not load resource: customResource.NO_SCRIPT_PRESENT, Use default = " + noScriptFilesPresent);
		
		message = ip.substitute("$L{customResource.CMD_NOT_EXECUTED_ON_PLATFORM}");
		if (!message.equals(""))
			platformNotSupportedError = message;
		else
			System.err.println("Could not load resource: customResource.CMD_NOT_EXECUTED_ON_PLATFORM, Use default = " + platformNotSupportedError);
	}


	/**
	 * Stores the localized description in the description field, which install later passes to
	 * invokeScript; until this runs that field holds the default text.
	 */
	public String getInstallStatusMessage()
	{
		String message = "";
		
		message = installerProxy.substitute("$L{customResource.SCRIPTS_INSTALLATION}");
		if (!message.equals(""))
			description = message;
		else
			System.err.println("Could not load resource: customResource.SCRIPTS_INSTALLATION, Use default = " + description);
		
		return description;
	}

	/**
	 * Matches the 60-second timeout that install passes to invokeScript.
	 */
	public long getEstimatedTimeToInstall( InstallerProxy ip )
	{
		return 1*60; // one minuute
	}

	public String getUninstallStatusMessage()
	{
		return null;
	}

	public void install( InstallerProxy ip ) throws InstallException
	{
		try
		{
			System.out.println("\nBegin RestoreIARegistry\n");
			boolean result = false;
			int timeoutInSeconds = 60;
			
			initializeLocalVariables(ip);
			
			String scriptName = "restoreIAReg";
			
			// The extension comes from $SCRIPT_EXTENSION$, so for example a value of ".sh" gives
			// restoreIAReg.sh.
			scriptName += ip.substitute("$SCRIPT_EXTENSION$");
			
			String scriptFullName = ip.substitute("$INSTALLER_SCRIPTS_FOLDER$") + File.separator + scriptName;
			
			// A missing script is logged with code 97 and install simply returns, so the
			// installation carries on.
			if (new File(scriptFullName).exists()) 
			{
				System.out.println(" ");
				System.out.println("RestoreIARegistry command: " + scriptFullName);
				log.appendMessage("RestoreIARegistry command: " + scriptFullName);
				
				result = invokeScript(ip, scriptFullName, timeoutInSeconds, description);
				
				if (result == false)
				{
					System.out.println("***Aborting RestoreIARegistry-Install function.");
					System.err.println("***Aborting RestoreIARegistry-Install function.");
					log.appendError("***Aborting RestoreIARegistry-Install function.", 97);
					log.log();
				}
			}
			else
			{
				System.out.println("Error: " + scriptFullName + " not found!");
				System.err.println("Error: " + scriptFullName + " not found!");
				log.appendError("Error: " + scriptFullName + " not found!", 97);
				log.log();
			}
		} 
		catch ( Exception ex )
		{
			System.out.println("***Exception in RestoreIARegistry-Install: " + ex.toString());
			System.err.println("***Exception in RestoreIARegistry-Install: " + ex.toString());
			log.appendError("***Exception in RestoreIARegistry-Install: " + ex.toString(), 97);
			log.log();
		}
	}
	
	
	/**
	 * Returns true unless the platform is unsupported, the monitor code reaches 3600000, or an
	 * exception occurs; on an unsupported platform cmd stays null and nothing is executed.
	 */
	public boolean invokeScript(InstallerProxy ip, String scriptFullName, int scriptExecutionTimeoutInSeconds, String description) throws InstallException
	{
		boolean result	= true;
		
System.out.println("invokeScript: " + scriptFullName);
		
		Process process = null;
		String cmd		= null;
		String[] cmdArray	= null;
		
		try 
		{
			if (OSCheck.IsWindows())
			{
				// On Windows a single command string is built, with each folder quoted; cmdArray
				// stays null, so exec(String) is used below.
				cmd = "\"" + scriptFullName + "\"" + " " + "\"" + installerScriptFolder + "\"" + " " + "\"" + decompressedFolder + "\"" + " " + "\"" + p8DownloadFolder + "\"" + " " + bitness;			
			}
			else if (OSCheck.IsLinux() || OSCheck.IsAix())
			{
				// The arguments are passed as a list, so a path with a space stays one argument.
				cmd = scriptFullName + " " + installerScriptFolder + " " + decompressedFolder + " " + p8DownloadFolder + " " + bitness;		
				cmdArray = new String[] { scriptFullName, installerScriptFolder, decompressedFolder, p8DownloadFolder, bitness };
			}
			else
			{
				// Replaces %s with the script path and stores the result back in the field.
				platformNotSupportedError = String.format(platformNotSupportedError, scriptFullName);
				System.err.println(platformNotSupportedError);
				log.appendError(platformNotSupportedError, 96);
				log.log();
				result = false;
			}
			
			if (cmd != null)
			{
				System.out.println("\nCmd: " + cmd + "\n");
				process = (cmdArray != null) ? Runtime.getRuntime().exec(cmdArray) : Runtime.getRuntime().exec(cmd);
				// The timeout is in seconds; install passes 60.
				ProcessMonitor pm = new ProcessMonitor(description, actionMessage, waitingMessage, completeMessage, scriptExecutionTimeoutInSeconds);
				monitorProcessRetCode = pm.monitorProcess(process, ip, log);
	
				if (monitorProcessRetCode >= 3600000)
				{
					System.out.println("ERROR in InvokeScripts-function - Terminate the remaining scripts.");
					System.err.println("ERROR in InvokeScripts-function - Terminate the remaining scripts.");
					log.appendError("ERROR in InvokeScripts-function - Terminate the remaining scripts.", 97);
					log.log();
					result = false;
				}
			}
		}
		catch (Exception ex)
		{
			System.out.println("***Exception in InvokeScripts-function: " + ex.toString());
			System.err.println("***Exception in InvokeScripts-function: " + ex.toString());
			log.appendError("***Exception in InvokeScripts-function: " + ex.toString(), 97);
			log.log();
			result = false;
		}
		
		return result;
	}
	
	
	public void uninstall( UninstallerProxy up ) throws InstallException
	{
		System.out.println("Uninstalled is called\n");
	}
}
