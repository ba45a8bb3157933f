package com.zerog.ia.api.pub;

/**
 * Stand-in for the installer framework's custom log, not the framework itself: it collects
 * messages and errors under the current log description, and log() writes what was collected to
 * standard output (the installer's log) and clears it.
 */
public class CustomError
{
	private String logDescription = "";
	private final StringBuilder collected = new StringBuilder();

	public synchronized void setLogDescription(String logDescription)
	{
		this.logDescription = logDescription;
	}

	public synchronized void appendMessage(String message)
	{
		collected.append(message);
	}

	public synchronized void appendError(String message, int number)
	{
		collected.append("Error ").append(number).append(": ").append(message);
	}

	public synchronized void log()
	{
		System.out.println(logDescription + System.lineSeparator() + collected);
		collected.setLength(0);
	}
}
