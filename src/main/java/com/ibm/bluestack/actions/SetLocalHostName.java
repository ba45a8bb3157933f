/*
 * Stores the local machine's host name, as reported by InetAddress, in the installer variable
 * LOCAL_HOST_NAME during install; uninstall does nothing.
 */
package com.ibm.bluestack.actions;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class SetLocalHostName extends CustomCodeAction 
{

	public SetLocalHostName()
	{
	}
	
	@Override
	public String getInstallStatusMessage() 
	{
		return null;
	}

	@Override
	public String getUninstallStatusMessage() 
	{
		return null;
	}

	@Override
	public void install(InstallerProxy ip) throws InstallException 
	{
		try
		{
			String localName = InetAddress.getLocalHost().getHostName();
			// A null or empty name leaves the variable unset, and so does an UnknownHostException,
			// which is swallowed so that the install continues.
			if (localName != null && localName.length() > 0)
			{
				ip.setVariable("LOCAL_HOST_NAME", localName);
			}
		} 
		catch (UnknownHostException e)
		{
		}
	}

	@Override
	public void uninstall(UninstallerProxy ip) throws InstallException
	{
	}

}
