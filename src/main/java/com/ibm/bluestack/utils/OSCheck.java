package com.ibm.bluestack.utils;

/**
 * Tells the platform the installer runs on from the os.name system property.
 */
public class OSCheck
{
	/**
	 * Each check is a case-sensitive substring match on os.name; for example "Windows 11" contains
	 * "Win".
	 */
	public static boolean IsWindows()
	{
		return System.getProperty("os.name").indexOf("Win") >= 0;
	}

	public static boolean IsLinux()
	{
		return System.getProperty("os.name").indexOf("Linux") >= 0;
	}

	public static boolean IsAix()
	{
		return System.getProperty("os.name").indexOf("AIX") >= 0;
	}
}
