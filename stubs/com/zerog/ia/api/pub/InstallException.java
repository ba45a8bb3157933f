package com.zerog.ia.api.pub;

/**
 * Stand-in for the installer framework's checked install exception, not the framework itself.
 */
public class InstallException extends Exception
{
}
