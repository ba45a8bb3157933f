package com.zerog.ia.api.pub;

/**
 * Stand-in for the installer framework's uninstaller proxy, not the framework itself; the actions
 * only name the type.
 */
public class UninstallerProxy
{
}
