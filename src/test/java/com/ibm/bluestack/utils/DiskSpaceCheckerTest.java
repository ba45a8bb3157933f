/*
 * Checks that DiskSpaceChecker reports required and free space in whole gigabytes, rounded down,
 * measuring a not-yet-created install directory on its existing parent, and that a silent install
 * aborts with -1 when space is short.
 */
package com.ibm.bluestack.utils;

import static com.ibm.bluestack.TestSupport.abortCode;
import static com.ibm.bluestack.TestSupport.install;
import static com.ibm.bluestack.TestSupport.proxy;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zerog.ia.api.pub.InstallerProxy;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DiskSpaceCheckerTest
{
	/**
	 * 2^30 bytes.
	 */
	private static final long GB = 1073741824L;

	@Test
	void showsWholeGigabytesAndAbortsSilentInstallWithoutSpace(@TempDir Path dir) throws Exception
	{
		String installDir = dir.resolve("not/yet").toString();
		InstallerProxy ip = install(new DiskSpaceChecker(), "USER_INSTALL_DIR", installDir,
				"REQUIRED_DISK_SPACE_BYTES", String.valueOf(3 * GB - 1));
		assertEquals("2 GB", ip.substitute("$REQUIRED_DISK_SPACE_GB$"));
		// not/yet does not exist, so the expected free space is that of the temp directory.
		assertEquals(dir.toFile().getUsableSpace() / GB + " GB", ip.substitute("$FREE_DISK_SPACE_GB$"));

		// Silent in mixed case still counts as silent, and Long.MAX_VALUE bytes can never be free.
		assertEquals(-1, abortCode(new DiskSpaceChecker(), proxy("INSTALLER_UI", "Silent", "USER_INSTALL_DIR", installDir,
				"REQUIRED_DISK_SPACE_BYTES", String.valueOf(Long.MAX_VALUE))));
	}
}
