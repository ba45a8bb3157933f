/*
 * Checks the two admin password entries read from $USER_DEFINED_ADMIN_PASSWORD_1$ and
 * $USER_DEFINED_ADMIN_PASSWORD_2$ and stores one of NO_MATCH, USE_DEFAULT, INVALID or USER_DEFINED
 * in $PWD_STATUS$. install first calls initializeLocalVariables to create the log, choose the line
 * ending and read the installer UI mode. Only in silent mode does a failing status also print the
 * password rules, log them and abort the installation with -1. In other modes the variable is the
 * only result.
 */
package com.ibm.bluestack.actions;

import com.ibm.bluestack.utils.LoggingThread;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.CustomError;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class ValidatePassword extends CustomCodeAction
{
	LoggingThread log = null;
	
	String description = "Password validation.";
	String installerMode = "";

	String EOL = "\n";

	private void initializeLocalVariables(InstallerProxy ip) 
	{
		log = new LoggingThread((CustomError) ip.getService(CustomError.class));

		// An os.name containing "Win" selects CRLF for the logged rule lines; any other name keeps
		// LF.
		if (System.getProperty("os.name").indexOf("Win") < 0) 
		{
			EOL = "\n";
		} 
		else 
		{
			EOL = "\r\n";
		}

		// install compares this value, lower-cased, with "silent" to decide whether a failure
		// aborts.
		installerMode = ip.substitute("$INSTALLER_UI$");
System.out.println("Installer Mode = " + installerMode.toLowerCase());		
	}

	public String getInstallStatusMessage()
	{
		String message = "";

		message = installerProxy.substitute("$L{customResource.PASSWORD_VALIDATION}");
		if (!message.equals(""))
			description = message;
		else
			System.err.println("Could not load resource: customResource.PASSWORD_VALIDATION, Use default = " + description);

		return description;
	}

	@Override
	public String getUninstallStatusMessage() 
	{
		return null;
	}

	@Override
	public void install(InstallerProxy ip) throws InstallException
	{
		String failedMessage = null;
		try 
		{
			int passwordLength = 0;
			String message = null;
			String status = "NO_MATCH";
			String invalidStatus = "INVALID";
			String useDefaultStatus = "USE_DEFAULT";
			String userDefinedStatus = "USER_DEFINED";
			
			boolean hasLowerCase = false;
			boolean hasUpperCase = false;
			boolean hasDigit = false;
			int i = 0;
			
			String letter = null;
			
			initializeLocalVariables(ip);

			status = invalidStatus;
			String passwordTextFieldOne = ip
					.substitute("$USER_DEFINED_ADMIN_PASSWORD_1$");
			String passwordTextFieldTwo = ip
					.substitute("$USER_DEFINED_ADMIN_PASSWORD_2$");

			// Lengths are compared first, so entries of different length go straight to NO_MATCH
			// without their content being compared.
			passwordLength = passwordTextFieldOne.length();

			if (passwordLength == passwordTextFieldTwo.length()) 
			{
				// Two empty entries give USE_DEFAULT, which counts as passing in silent mode.
				if (passwordLength == 0) 
				{
					status = useDefaultStatus;
					message = "Password length = 0.";
				}
				else if (passwordTextFieldOne.equals(passwordTextFieldTwo)) 
				{
					// A user-defined password needs 6-14 alphanumeric characters
					// with at least one lower case letter, upper case letter and digit.
					if (passwordLength >= 6 && passwordLength <= 14) 
					{
						// The whole string must be ASCII letters and digits, so for example
						// "Abc12!" stops here as INVALID.
						if (passwordTextFieldOne.matches("[a-zA-Z0-9]*")) 
						{
							// Each character is tested on its own; "Abc123" sets all three flags
							// and becomes USER_DEFINED, while "abc123" leaves hasUpperCase false
							// and ends as INVALID.
							for (i = 0; i < passwordLength; i++) 
							{
								letter = passwordTextFieldOne
										.substring(i, i + 1);
								if (letter.matches("[a-z]*"))
									hasLowerCase = true;

								if (letter.matches("[A-Z]*"))
									hasUpperCase = true;

								if (letter.matches("[0-9]*"))
									hasDigit = true;
							}

							if (hasLowerCase == true
									&& hasUpperCase == true
									&& hasDigit == true) 
							{
								status = userDefinedStatus;
							} 
							else 
							{
								status = invalidStatus;
								message = "Password missing at least one lower case, one upper case, or one number.";
							}
						}
						else
						{
							status = invalidStatus;
							message = "Password contains non alpha-numeric characters.";
						}
					} 
					else 
					{
						status = invalidStatus;
						message = "Password length is out of range.";
					}
				} 
				else 
				{
					status = "NO_MATCH";
					message = "Passwords do not match.";
				}
			}
			else 
			{
				status = "NO_MATCH";
				message = "Passwords do not match.";
			}

			// Set in every mode and before the silent-mode check, so the status is stored whatever
			// happens next; an exception thrown before this line leaves it unset.
			ip.setVariable("$PWD_STATUS$", status);

			if (installerMode.toLowerCase().equals("silent")) 
			{
				// Only INVALID and NO_MATCH stop a silent install; USE_DEFAULT and USER_DEFINED
				// pass.
				if (status.equals(invalidStatus) || status.equals("NO_MATCH"))
				{
					System.out.println("ERROR:  The supllied passwords are invalid: " + status);
					System.out.println(message);
					System.out.println("Refer to cpit_install_stderr.txt for more information.");
					System.out.println(" ");
					System.err.println(" ");
					System.err.println("ERROR:  The supllied passwords are invalid: " + status);
					System.err.println(message);
					System.err.println("1.  Make sure that USER_DEFINED_ADMIN_PASSWORD_1 and USER_DEFINED_ADMIN_PASSWORD_2 are the same.");
					System.err.println("2.  The password must be 6-14 alphanumeric characters, and ");
					System.err.println("must contain a character from each of the following categories:");
					System.err.println("* English uppercase characters (A through Z).");
					System.err.println("* English lowercase characters (a through z).");
					System.err.println("* Base 10 digits (0 through 9).");
					System.err.println(" ");
					
					// The error goes into the log with code 97, the rules follow as messages
					// ending in EOL, and all of it is passed to log.log() before the abort.
					failedMessage = "ERROR:  The supllied passwords were invalid.";
					log.appendError(failedMessage, 97);
					
					failedMessage = "1.  Make sure USER_DEFINED_ADMIN_PASSWORD_1 and USER_DEFINED_ADMIN_PASSWORD_2 are the same."+ EOL;
					log.appendMessage(failedMessage);
					
					failedMessage = "2.  The password must be 6-14 alphanumeric characters, and "+ EOL;
					log.appendMessage(failedMessage);
					
					failedMessage = "must contain a character from each of the following categories:"+ EOL;
					log.appendMessage(failedMessage);
					
					failedMessage = "* English uppercase characters (A through Z)."+ EOL;
					log.appendMessage(failedMessage);
					
					failedMessage = "* English lowercase characters (a through z)."+ EOL;
					log.appendMessage(failedMessage);
					
					failedMessage = "* Base 10 digits (0 through 9)."+ EOL;
					log.appendMessage(failedMessage);
					
					log.log();
					
					ip.abortInstallation(-1);
				}
				else
				{
System.out.println("Passwords validiation: " + status);
				}				
			}
		}
		catch (Exception e)
		{
// An exception is only printed and logged; it does not abort, even in silent mode.
System.out.println("***Exception in ValidatePassword-Install: " + e.toString());			
System.err.println("***Exception in ValidatePassword-Install: " + e.toString());			
			log.appendError("***Exception in ValidatePassword-Install: " + e.toString(), 97);
			log.log();
		}
	}

	@Override
	public void uninstall(UninstallerProxy up) throws InstallException 
	{
	}
}
