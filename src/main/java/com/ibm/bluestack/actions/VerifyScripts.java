/*
 * Checks that each installer script listed in the numbered $SCRIPT_n$ variables exists in the
 * installer scripts folder, then reports the result through installer variables. install first
 * calls initializeLocalVariables to set up logging and the localized messages. It then walks
 * $SCRIPT_1$, $SCRIPT_2$ and onward until one resolves to "EOL". Missing paths are gathered into a
 * newline-separated list, and $MISSING_SCRIPTS$ and $MISSING_SCRIPTS_LIST$ are set for later
 * steps; in silent mode a failure aborts the install.
 */
package com.ibm.bluestack.actions;

import com.ibm.bluestack.utils.LoggingThread;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.CustomError;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class VerifyScripts extends CustomCodeAction 
{
	/**
	 * These paths and bitness are filled by initializeLocalVariables; until install runs they hold
	 * empty strings.
	 */
	String p8DownloadFolder  =	"";
	String installerScriptFolder  =	"";
	String decompressedFolder  =	"";
	String bitness			=	"";	
	
    /** 
     * Logging
     */   
	LoggingThread		log					=	null;
	    
    String description						= 	"Scripts verification.";
	String actionMessage 					= 	"Starting..."; 
	String waitingMessage 					= 	"Processing..."; 
	String completeMessage 					= 	"Complete."; 
	
	// Localization defaults
	String installerMode = "";	
	String noScriptFilesPresent 		= 	"Error - No script file present";
	String platformNotSupportedError	=	"Error - Not supported platform.  Command %s will not be executed.";    	
	
    /**
     * Initialize local variables to be used in the CA. 
     */    
    private void initializeLocalVariables(InstallerProxy ip)
    {	
    	// Logging	
    	log =  		new LoggingThread((CustomError)ip.getService(CustomError.class));    		
    	    	    	    		
		String is64Bit					= 	ip.substitute("$IS_64_BIT_SYSETM$");    	
		p8DownloadFolder 	 = 	ip.substitute("$USER_SELECTED_FOLDER$");
		installerScriptFolder=	ip.substitute("$INSTALLER_SCRIPTS_FOLDER$");
		decompressedFolder 	 = 	ip.substitute("$DECOMPRESSED_FOLDER$");

    	// Anything other than the exact string "true", null included, counts as a 32-bit system.
    	// bitness is appended to rather than assigned, so it ends as "64" or "32" only when it
    	// starts empty.
    	if (is64Bit!=null && is64Bit.equals("true"))
    		bitness+="64";
    	else
    		bitness+="32";
	    
	    // Load status message
		String value = ip.substitute("$L{customResource.NO_SCRIPT_PRESENT}");		
		// An empty substitution result is taken to mean the resource key was not found, so the
		// built-in English default is kept.
		if (!value.equals(""))
		{
			noScriptFilesPresent = value;
		}
		else
			System.err.println("Could not load resource: customResource.NO_SCRIPT_PRESENT, Use default = " + noScriptFilesPresent);
		
		value = ip.substitute("$L{customResource.CMD_NOT_EXECUTED_ON_PLATFORM}");
		if (!value.equals(""))
		{
			platformNotSupportedError = value;
		}
		else
			System.err.println("Could not load resource: customResource.CMD_NOT_EXECUTED_ON_PLATFORM, Use default = " + platformNotSupportedError);
			
			
		// Installer UI mode
		installerMode = ip.substitute("$INSTALLER_UI$");
		System.out.println("Installer Mode = " + installerMode.toLowerCase());				
	}	
       
    /**
     * Resolves the localized label on each call through the proxy inherited from the action base
     * class, and keeps the existing description if the lookup comes back empty.
     */
    public String getInstallStatusMessage() 
    {
		String value = installerProxy.substitute("$L{customResource.SCRIPTS_VERIFICATION}");
		
		if (!value.equals(""))
		{
			description = value;
		}
		else
			System.err.println("Could not load resource: customResource.SCRIPTS_VERIFICATION, Use default = " + description);
		
    	return description;
    }
    
    public String getUninstallStatusMessage() 
    {
        return null;
    }

    public void install(InstallerProxy ip) throws InstallException 
    {
    	try
    	{    	
    		String missingScriptsList = null;
    		
    		// Slot 0 is never used because count is incremented before each store, so at most 99
    		// found scripts fit.
    		int maxNumberScripts = 100;
    		String[] scriptsToRun = new String[maxNumberScripts];    		
    		String[] productsToInstall = new String[maxNumberScripts];
    		String[] processedFlag = new String[maxNumberScripts];
    		int indexScript = 1;		
    		
    		initializeLocalVariables(ip);
    		int count = 0;    
    		// Read Scripts to execute.
    		String filename = ip.substitute("$SCRIPT_1$");
    		while (!filename.equals("EOL"))
    		{	
    			// The extension variable is appended to the bare name, so a value "setup" with
    			// extension ".sh" gives "setup.sh".
    			filename = filename + ip.substitute("$SCRIPT_EXTENSION$");			
	  			// The folder is substituted again on each pass rather than taken from
	  			// installerScriptFolder.
	  			String fullCommandFullPath = ip.substitute("$INSTALLER_SCRIPTS_FOLDER$") + File.separator + filename;
	  				  			
				File f = new File(fullCommandFullPath);  		
	  			if (!f.exists())
	  			{
	  				if (missingScriptsList == null)
	  					missingScriptsList = fullCommandFullPath;
	  				else
	  					missingScriptsList = missingScriptsList + "\n" + fullCommandFullPath;
	  			}
	  			else
	  			{
	  				// count numbers only the found scripts, while indexScript numbers every listed
	  				// one, so $PRODUCTn$ and $PROCESSED_n$ follow found order. If $SCRIPT_1$ is
	  				// missing and $SCRIPT_2$ exists, the latter is stored at slot 1 and paired
	  				// with $PRODUCT1$.
	  				count++;
	  				 scriptsToRun[count] = 	fullCommandFullPath;
	    			 productsToInstall[count] = 	ip.substitute("$PRODUCT" + Integer.toString(count) + "$");			    			 
	    			 processedFlag[count] =  ip.substitute("$PROCESSED_" + Integer.toString(count) + "$");
	  			}
	  			
	  			indexScript++;	  				    		    		
	    		filename = ip.substitute("$SCRIPT_" + Integer.toString(indexScript) + "$");		//$SCRIPT_2$,...
    		}
    		
    		// Success needs at least one found script and no missing ones; an empty list, where
    		// $SCRIPT_1$ is already "EOL", is also reported as missing scripts.
    		if (count > 0 && missingScriptsList == null)
    		{
    			ip.setVariable("$MISSING_SCRIPTS$","false");
    		}
    		else
    		{
    			ip.setVariable("$MISSING_SCRIPTS$","true");
    			if (missingScriptsList != null)
    			{
    				ip.setVariable("$MISSING_SCRIPTS_LIST$", missingScriptsList);
    				System.err.println("Error:  Missing scripts:");
    				System.err.println(missingScriptsList + "\n");
    				log.appendError("Error:  Missing scripts:" + "\n",97);
    				log.appendError(missingScriptsList + "\n",97);
    			}
    			else
    			{
    				ip.setVariable("$MISSING_SCRIPTS_LIST$", noScriptFilesPresent);
    				System.err.println(noScriptFilesPresent);
    				log.appendError(noScriptFilesPresent + "\n",97);
    			}

    			
    			
    			// Only silent mode aborts here; in other modes the variables are left for a later
    			// step to act on.
    			if (installerMode.toLowerCase().equals("silent"))
    			{
    				System.err.println("Error:  Aborting installation.\n");
    				ip.abortInstallation(-1);
    			}
    			
    			
    		}
	    	
    	}
    	catch(Exception e)
    	{
    		// Exceptions are printed, logged and flushed but not rethrown, so the installer
    		// carries on and $MISSING_SCRIPTS$ is not set by this run.
    		System.out.println("***Exception in VerifyScripts-Install: " + e.toString());
    		System.err.println("***Exception in VerifyScripts-Install: " + e.toString());
    		log.appendError("***Exception in VerifyScripts-Install: " + e.toString(),97);
    		log.log();    		        
    	} 
    }

   public void uninstall(UninstallerProxy up) throws InstallException 
   {
   }
}
