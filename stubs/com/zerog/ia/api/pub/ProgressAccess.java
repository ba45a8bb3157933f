package com.zerog.ia.api.pub;

/**
 * Stand-in for the installer framework's progress display, not the framework itself.
 */
public interface ProgressAccess
{
	void setProgressStatusText(String text);
}
