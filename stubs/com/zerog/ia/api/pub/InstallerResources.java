package com.zerog.ia.api.pub;

import java.io.File;

/**
 * Stand-in for the installer framework's disk space figures, not the framework itself.
 */
public class InstallerResources
{
	private final InstallerProxy proxy;

	InstallerResources(InstallerProxy proxy)
	{
		this.proxy = proxy;
	}

	/**
	 * Usable bytes of the file system that holds $USER_INSTALL_DIR$, which need not exist yet.
	 */
	public long getAvailableDiskSpace()
	{
		File folder = new File(proxy.substitute("$USER_INSTALL_DIR$")).getAbsoluteFile();
		while (!folder.exists())
			folder = folder.getParentFile();
		return folder.getUsableSpace();
	}

	/**
	 * The bytes the host is told the install needs, from the variable REQUIRED_DISK_SPACE_BYTES.
	 */
	public long getRequiredDiskSpace()
	{
		return Long.parseLong(proxy.substitute("$REQUIRED_DISK_SPACE_BYTES$").trim());
	}
}
