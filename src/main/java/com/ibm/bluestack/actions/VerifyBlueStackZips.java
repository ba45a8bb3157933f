/*
 * Checks that every product package listed in installer variables exists in the user-selected
 * folder and that its license was accepted, then reports the outcome through $MISSING_ZIPS$,
 * $MISSING_ZIPS_LIST$, $IS_LICENSE_ACCEPTED$ and $MISSING_LICENSE_LIST$. install calls
 * initializeLocalVariables to read the folder, mode, messages and properties file path. It then
 * walks numbered entries, using getZipVariableName to pick the OS-specific zip variable for each.
 * Problems are printed, logged and, in silent mode, end in abortInstallation(-1).
 */
package com.ibm.bluestack.actions;

import com.ibm.bluestack.utils.LoggingThread;
import com.ibm.bluestack.utils.OSCheck;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.CustomError;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class VerifyBlueStackZips extends CustomCodeAction 
{
	private String installStatus = "Installation package verification.";
	
	LoggingThread log = null;
	
	/**
	 * bitness is computed here but this file never reads it.
	 */
	String bitness = "";
	String installerMode = "";
	
	String noCompressedFilesPresent = "Error - No IBM package present.";
	String platformNotSupportedError = "Error - Platform not supported.";
	
	/**
	 * Compared case-insensitively after trimming, so "True " or "TRUE" both count as accepted.
	 */
	String valueLicenseAcceptedValue = "TRUE";
	String valueLicenseNotAcceptedValue = "FALSE";
	String EOL = "\n";
	String propertiesFile;
	String downloadFolder = "";
	
	private void initializeLocalVariables (InstallerProxy ip)
	{
		log = new LoggingThread((CustomError) ip.getService(CustomError.class));
		String is64BitIP = ip.substitute("$IS_64_BIT_SYSETM$");
		String varOsName = System.getProperty("os.name");
		
		downloadFolder	= ip.substitute("$USER_SELECTED_FOLDER$");
		
		// Drops one trailing separator so that joining adds only one; "/opt/dl/" becomes
		// "/opt/dl", and a zip named x.zip resolves to "/opt/dl/x.zip".
		if (downloadFolder.endsWith(File.separator))
			downloadFolder = downloadFolder.substring(0, downloadFolder.length()-1);
		
		
		// An os.name containing "Win" gives CRLF line ends for log messages; anything else gives
		// LF.
		if (varOsName.indexOf("Win") < 0)
			EOL = "\n";
		else
			EOL = "\r\n";
		
		if (is64BitIP != null && is64BitIP.equals("true")) 
		{
			bitness += "64";
		}
		else
		{
			bitness += "32";
		}
		
		// Localized texts replace the defaults only when substitute returns a non-empty string.
		String message = ip.substitute("$L{customResource.PLATFORM_NOT_SUPPORTED}");
		if (!message.equals(""))
			platformNotSupportedError = message;
		else
			System.err.println("Could not load resource: customResource.PLATFORM_NOT_SUPPORTED, Use default = " + platformNotSupportedError);
		
		message = ip.substitute("$L{customResource.NO_IBM_PACKAGE_PRESENT}");
		if (!message.equals(""))
			noCompressedFilesPresent = message;
		else
			System.err.println("Could not load resource: customResource.NO_IBM_PACKAGE_PRESENT, Use default = " + noCompressedFilesPresent);		
			
		
		installerMode = ip.substitute("$INSTALLER_UI$");
		
		propertiesFile = ip.substitute("$PROPERTIES_FILE_LOCATION$");
		
System.out.println("Installer Mode = " + installerMode.toLowerCase());		

	}
	
	
	/**
	 * Builds the variable name holding the i-th zip file name for the current OS, e.g. i = 3 on
	 * Linux gives "$ZIP_NAME_LINUX_3$". On any platform other than Windows, Linux or AIX it prints
	 * the platform error and returns null.
	 */
	private String getZipVariableName(int i)
	{
		String zipVariableName = null;
		
		String osPrefix = null;
		
		if (OSCheck.IsWindows())
		{
			osPrefix = "WIN_";
		}
		else if (OSCheck.IsLinux())
		{
			osPrefix = "LINUX_";
		}
 		else if (OSCheck.IsAix())
		{
			osPrefix = "AIX_"; 			
		}

		if (osPrefix != null)
		{
			zipVariableName="$ZIP_NAME_" + osPrefix + Integer.toString(i) + "$";
		}
		else
		{
			System.out.println(platformNotSupportedError + "\n");
		}
		
		return zipVariableName;
	}
	
	public String getInstallStatusMessage()
	{
		String message = "";
		
		message = installerProxy.substitute("$L{customResource.PACKAGE_VERIFICATION}");
		if (!message.equals(""))
			installStatus = message;
		else
			System.err.println("Could not load resource: customResource.PACKAGE_VERIFICATION, Use default = " + installStatus);
		
		return installStatus; 
	}
	

	public String getUninstallStatusMessage()
	{
		return null;
	}
	
	public void install( InstallerProxy ip ) throws InstallException
	{
		try
		{
System.out.println("Begin VerifyBlueStackZips\n");
			
			String			prodName = null;
			
			String			missingFiles = null;
			String			licensesNotAccepted = null;
			
			String			fullZipName = null;
			
			
			// The arrays are indexed from 1 to MAX.
			int MAX = 100;
			
			String zipArray[] 		= new String[MAX + 1];
			String prodArray[] 		= new String[MAX + 1];
			String licenseArray[] 	= new String[MAX + 1];
			
			System.out.println("USER SELECTED FOLDER: " + downloadFolder);
			initializeLocalVariables(ip);
			
			int totalNumberOfZips = 0;
			int missingZipsCount = 0;
			int licenseNotAcceptedCount = 0;
			int licenseAcceptedCount = 0;
			
			/// Process each zip file
			int i = 1;
			prodName = ip.substitute("$ZIP_PROD_NAME_1$");

			// Entries are read in order from $ZIP_PROD_NAME_1$ until a product name equal to the
			// string "EOL" appears or i passes MAX, so numbering must have no gaps before that
			// marker.
			while (!prodName.equals("EOL") && i <= MAX )
			{
				totalNumberOfZips++;
				fullZipName = ip.substitute(getZipVariableName(i));
				fullZipName = downloadFolder + File.separator + fullZipName;
				
				// Missing files are gathered into one ", \n"-separated list; a file's license is
				// only checked when the file exists.
				if (!(new File(fullZipName).exists() == true))
				{
					if (missingFiles == null)
						missingFiles = fullZipName;
					else
						missingFiles += ", \n" + fullZipName;

					missingZipsCount++;
				}
				else
				{
					zipArray[i] = fullZipName;
					prodArray[i] = prodName;
					
					licenseArray[i] = ip.substitute("$LICENSE_ACCEPTED_" + Integer.toString(i) + "$");

					// Any value other than "true" after trimming and lower-casing, including an
					// empty one, counts as not accepted and adds the product name to
					// licensesNotAccepted.
					if (licenseArray[i].toLowerCase().trim().equals(valueLicenseAcceptedValue.toLowerCase()))
					{
						licenseAcceptedCount++;
					}
					else
					{
						if (licensesNotAccepted == null)
							licensesNotAccepted = prodName;
						else
							licensesNotAccepted += ", \n" + prodName;

						licenseNotAcceptedCount++;
					}
				}

				i++;
				prodName = ip.substitute("$ZIP_PROD_NAME_" + Integer.toString(i) + "$");
			}
			
System.out.println("USER SELECTED FOLDER: " + downloadFolder);			
System.out.println("countEntries: " + totalNumberOfZips);			
System.out.println("countLicenseAccepted: " + licenseAcceptedCount);			
System.out.println("countZipMissing: " + missingZipsCount);			
System.out.println("countLicenseNotAccepted: " + licenseNotAcceptedCount);
System.out.println(" ");

			// No entries before the "EOL" marker means no packages at all: $MISSING_ZIPS$ is set
			// to "true" with the no-package message as the list.
			if (totalNumberOfZips == 0)
			{
				ip.setVariable("$MISSING_ZIPS$", "true");
				ip.setVariable("$MISSING_ZIPS_LIST$", noCompressedFilesPresent);
				
				
				System.err.println(noCompressedFilesPresent);
				log.appendMessage(noCompressedFilesPresent + EOL);
				log.log();

				if (installerMode.toLowerCase().equals("silent")) 
				{
					log.appendError("Error:  Aborting installation." + EOL, 97);
					log.log();
					System.err.println("Error:  Aborting installation." + EOL);
					ip.abortInstallation(-1);
				}			
			}
			/// Set Status and report messages
			else if (licenseNotAcceptedCount <= 0 && missingZipsCount <= 0)
			{
				if (licenseAcceptedCount > 0)
				{
System.out.println("countLicenseNotAccepted: " + licenseNotAcceptedCount);				
					ip.setVariable("$IS_LICENSE_ACCEPTED$", "true");
					ip.setVariable("$MISSING_ZIPS$", "false");

					System.out.println("User accepted all Licenses. \n");
					log.appendMessage("User accepted all Licenses. \n");
					log.log();
				}
				else
				{
System.out.println("countLicenseNotAccepted: " + licenseNotAcceptedCount);
System.out.println("countZipMissing: " + missingZipsCount);
					ip.setVariable("$MISSING_ZIPS$", "true");
					ip.setVariable("$MISSING_ZIPS_LIST$", noCompressedFilesPresent);				
					
					System.err.println("ERROR:  No entry found in configuration file:");
					System.err.println(propertiesFile);
					System.err.println("LicenseAccepted: " + licenseAcceptedCount);
					System.err.println("LicenseNotAccepted: " + licenseNotAcceptedCount);
					System.err.println("ZipMissing: " + missingZipsCount);
					System.err.println("Total: " + totalNumberOfZips);
					
					log.appendMessage(noCompressedFilesPresent + EOL);
					log.log();	

					if (installerMode.toLowerCase().equals("silent")) 
					{
						log.appendError("Error:  Aborting installation." + EOL, 97);
						log.log();
						System.err.println("Error:  Aborting installation." + EOL);
						ip.abortInstallation(-1);
					}			
				}
			}
			else
			{
				// Licenses and missing files are handled separately so that both can be reported.
				// For example, with three entries where zip 2 is missing and license 3 is "False",
				// the counts are 1 accepted, 1 missing and 1 not accepted: $IS_LICENSE_ACCEPTED$
				// becomes "false" and $MISSING_ZIPS$ becomes "true".
				if (licenseNotAcceptedCount > 0)
				{
System.out.println("countLicenseNotAccepted: " + licenseNotAcceptedCount);						
					ip.setVariable("$IS_LICENSE_ACCEPTED$", "false");
					
					ip.setVariable("$MISSING_LICENSE_LIST$", licensesNotAccepted);
					
					// The properties-file key format and the accepting value are read from
					// installer variables, so the instructions shown to the user follow those
					// variables.
					String variable = ip.substitute("$LICENSE_ACCEPTED_FORMAT$");
					String value = ip.substitute("$LICENSE_ACCEPTED_VALUE$");
					
					System.err.println(" ");
					System.err.println("ERROR:  The following software licenses were not accepted: ");
					System.err.println(licensesNotAccepted);
					System.err.println("To accept the terms of these license agreements, edit the following file in a text editor:  ");
					System.err.println(propertiesFile);
					System.err.println("Change the " + variable + " parameter to "+ value + " for each software component.");
					System.err.println("Save the changes and resume the installation. ");
					System.err.println(" ");

					log.appendMessage("Error:  The following software licenses were not accepted: " + EOL);
					log.appendMessage(licensesNotAccepted + EOL);
					log.appendMessage("To accept the terms of these license agreements, edit the following file in a text editor:  " + propertiesFile + EOL);
					log.appendMessage("Change the " + variable + " parameter to "+ value + " for each software component. " + EOL);
					log.appendMessage("Save the changes and resume the installation. " + EOL);
					log.log();
					
					if (installerMode.toLowerCase().equals("silent")) 
					{
						log.appendError("Error:  Aborting installation." + EOL, 97);
						log.log();
						System.err.println("Error:  Aborting installation." + EOL);
						ip.abortInstallation(-1);
					}
				}
				else
				{
					// Clearing the license list here resets any list stored on an earlier run of
					// this action.
					ip.setVariable("$IS_LICENSE_ACCEPTED$", "true");
					ip.setVariable("$MISSING_LICENSE_LIST$", "");
				}
				
				if (missingZipsCount > 0)
				{
System.out.println("countZipMissing: " + missingZipsCount);					
					ip.setVariable("$MISSING_ZIPS$", "true");
					ip.setVariable("$MISSING_ZIPS_LIST$", missingFiles);

					System.err.println("ERROR:  Installation files could not be found");
					System.err.println("The selected location does not contain the following downloadable compressed files");
					System.err.println("required to install the components of this product.");
					System.err.println(missingFiles);
					System.err.println("Specify another location or copy the required files to this location before you proceed.");
					System.err.println(" ");

					log.appendMessage("Error:  Missing packages: " + EOL);
					log.appendMessage(missingFiles + EOL);
					log.appendMessage("Specify another location or copy the required files to this location before you proceed" + EOL);
					log.log();
					
					if (installerMode.toLowerCase().equals("silent")) 
					{
						log.appendError("Error:  Aborting installation." + EOL, 97);
						log.log();
						System.err.println("Error:  Aborting installation." + EOL);
						ip.abortInstallation(-1);
					}
				}
				else
				{
					// Clears the missing state explicitly, so later checks of $MISSING_ZIPS$ see
					// "false".
					ip.setVariable("$MISSING_ZIPS$", "false");
					ip.setVariable("$MISSING_ZIPS_LIST$", "");										
				}
			}
			
		}
		catch (Exception ex)
		{
			System.out.println("Exception inside VerifyBlueStackZips: " + ex.toString());
			System.err.println("Exception inside VerifyBlueStackZips: " + ex.toString());
			log.appendError("Exception inside VerifyBlueStackZips: " + ex.toString(), 97);
			log.log();
			// On an exception the check counts as failed: $MISSING_ZIPS$ is set to "true" and the
			// exception text becomes the list.
			ip.setVariable("$MISSING_ZIPS$", "true");
			ip.setVariable("$MISSING_ZIPS_LIST$", ex.toString());
			if (installerMode.toLowerCase().equals("silent"))
				ip.abortInstallation(-1);
		}
	}
	
	
	public void uninstall( UninstallerProxy ip ) throws InstallException
	{
	}
}
