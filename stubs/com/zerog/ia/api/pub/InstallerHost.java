package com.zerog.ia.api.pub;

import java.io.FileInputStream;
import java.util.Properties;
import java.util.TreeSet;

/**
 * Stand-in for the installer host program, not the installer itself: it loads a variables file,
 * runs one custom-code action the way the installer calls it and prints the variables afterwards.
 *
 * java -cp target/classes com.zerog.ia.api.pub.InstallerHost <action class> <variables.properties>
 */
public class InstallerHost
{
	/**
	 * Thrown by abortInstallation: an Error, so that the actions' catch (Exception) blocks let it
	 * pass.
	 */
	public static class Aborted extends Error
	{
		public final int code;

		Aborted(int code)
		{
			super("Installation aborted with code " + code);
			this.code = code;
		}
	}

	public static void main(String[] args) throws Exception
	{
		Properties variables = new Properties();
		try (FileInputStream in = new FileInputStream(args[1]))
		{
			variables.load(in);
		}
		InstallerProxy proxy = new InstallerProxy(variables);
		int code = 0;
		try
		{
			run((CustomCodeAction) Class.forName(args[0]).getDeclaredConstructor().newInstance(), proxy);
		}
		catch (Aborted aborted)
		{
			code = aborted.code;
		}
		for (String name : new TreeSet<String>(variables.stringPropertyNames()))
			System.out.println(name + "=" + variables.getProperty(name));
		System.exit(code);
	}

	/**
	 * Hands the proxy to the action, prints its status message and installs it.
	 */
	public static void run(CustomCodeAction action, InstallerProxy proxy) throws InstallException
	{
		CustomCodeAction.installerProxy = proxy;
		System.out.println(action.getInstallStatusMessage());
		action.install(proxy);
	}
}
