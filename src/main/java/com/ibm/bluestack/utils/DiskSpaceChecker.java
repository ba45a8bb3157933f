/*
 * Converts the installer's available and required disk space from bytes to whole gigabytes and
 * publishes both as installer variables for display. In silent mode it aborts the installation
 * when the required figure exceeds the free one.
 */
package com.ibm.bluestack.utils;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.InstallerResources;
import com.zerog.ia.api.pub.UninstallerProxy;

public class DiskSpaceChecker extends CustomCodeAction 
{	
	String installDesc = "Setting disk space size to GB format";
	String installerMode = "";
	
    public String getInstallStatusMessage() 
    {
		String value = installerProxy.substitute("$L{customResource.SETTING_DISK_SIZE}");
		
		if (!value.equals(""))
		{
			installDesc = value;
		}
		else
			System.err.println("Could not load resource: customResource.SETTING_DISK_SIZE, Use default = " + installDesc);		
		
    	return installDesc;
    }
    
    public String getUninstallStatusMessage() 
    {
        return null;
    }

    public void install(InstallerProxy ip) throws InstallException 
    {
    	// Installer UI mode
		installerMode = ip.substitute("$INSTALLER_UI$");
		System.out.println("Installer Mode = " + installerMode.toLowerCase());				
    	
    	
    	InstallerResources resources =  (InstallerResources)ip.getService(InstallerResources.class);
    	long available =  resources.getAvailableDiskSpace();
    	long required =  resources.getRequiredDiskSpace();
    	
    	// Dividing by 1073741824 (2^30) truncates, so 1.9 GB of free space shows as 1 GB.
    	Long freeGB = available/1073741824L; // in GB
    	Long requiredSpaceGB = required/1073741824L; // in GB;    	
    	
    	ip.setVariable("FREE_DISK_SPACE_GB",String.valueOf(freeGB)+" GB");
    	// FOUR_SPACE holds four spaces. The variable names set here carry no $ delimiters, unlike
    	// the names passed to substitute.
    	ip.setVariable("FOUR_SPACE","    ");
    	ip.setVariable("REQUIRED_DISK_SPACE_GB",String.valueOf(requiredSpaceGB)+" GB");
    	
    	// In silent mode abort if disk space is not enough.
    	if (requiredSpaceGB.compareTo(freeGB)>0 && installerMode.toLowerCase().equals("silent"))
    	{
    		// The check compares the truncated values, so a required 10.8 GB against a free 10.2
    		// GB both become 10 and nothing aborts; outside silent mode nothing aborts either.
    		System.err.println("ERROR:  Not enough disk space - Aborting installation");
    		System.err.println("FREE_DISK_SPACE_GB = " + String.valueOf(freeGB) +" GB");    		
    		System.err.println("REQUIRED_DISK_SPACE_GB = " + String.valueOf(requiredSpaceGB)+" GB");
    		
    		ip.abortInstallation(-1);
    	}
    	
    }

   public void uninstall(UninstallerProxy up) throws InstallException 
   {
   }
}
