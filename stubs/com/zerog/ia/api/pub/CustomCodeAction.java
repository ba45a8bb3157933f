package com.zerog.ia.api.pub;

/**
 * Stand-in for the installer framework's base class of custom-code actions, not the framework
 * itself. The installer (here InstallerHost) sets installerProxy before it calls an action.
 */
public abstract class CustomCodeAction
{
	protected static InstallerProxy installerProxy;

	public abstract void install(InstallerProxy ip) throws InstallException;

	public abstract void uninstall(UninstallerProxy up) throws InstallException;

	public abstract String getInstallStatusMessage();

	public abstract String getUninstallStatusMessage();
}
