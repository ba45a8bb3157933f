package com.zerog.ia.api.pub;

import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the installer framework's proxy, not the framework itself: it holds the installer
 * variables and the customResource.* strings, hands out the services the actions ask for and
 * prints the progress the installer would show.
 */
public class InstallerProxy implements ProgressAccess
{
	private static final Pattern REFERENCE = Pattern.compile("\\$L\\{([^}]+)\\}|\\$(\\w+)\\$");

	final Properties variables;
	private final CustomError customError = new CustomError();
	private final InstallerResources resources = new InstallerResources(this);

	public InstallerProxy(Properties variables)
	{
		this.variables = variables;
	}

	/**
	 * Replaces each $NAME$ with that variable and each $L{key} with that resource string; an unset
	 * one becomes "".
	 */
	public String substitute(String text)
	{
		return REFERENCE.matcher(text).replaceAll(m -> Matcher.quoteReplacement(
				variables.getProperty(m.group(1) != null ? m.group(1) : m.group(2), "")));
	}

	/**
	 * Takes the name with or without the surrounding '$'.
	 */
	public void setVariable(String name, String value)
	{
		variables.setProperty(name.replaceAll("^\\$|\\$$", ""), value);
	}

	public Object getService(Class<?> service)
	{
		if (service == CustomError.class)
			return customError;
		if (service == InstallerResources.class)
			return resources;
		return null;
	}

	/**
	 * Ends the installation with the given exit code and never returns, past any catch (Exception).
	 */
	public void abortInstallation(int code)
	{
		throw new InstallerHost.Aborted(code);
	}

	public void setProgressStatusText(String text)
	{
		System.out.println("Progress: " + text);
	}

	public void setProgressPercentage(float percentage)
	{
		System.out.println("Progress: " + percentage + "%");
	}
}
