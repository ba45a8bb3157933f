/*
 * Checks how VerifyBlueStackZips reports the zips listed as ZIP_PROD_NAME_n and ZIP_NAME_LINUX_n
 * under USER_SELECTED_FOLDER, together with their LICENSE_ACCEPTED_n flags. Missing files and
 * unaccepted licenses are collected into variables, and a silent install with either problem
 * aborts with -1. A list with no packages counts as missing zips.
 */
package com.ibm.bluestack.actions;

import static com.ibm.bluestack.TestSupport.abortCode;
import static com.ibm.bluestack.TestSupport.install;
import static com.ibm.bluestack.TestSupport.proxy;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zerog.ia.api.pub.InstallerProxy;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VerifyBlueStackZipsTest
{
	@Test
	void checksPackagesAndLicenses(@TempDir Path dir) throws Exception
	{
		Files.createFile(dir.resolve("one.zip"));
		String folder = dir.toString();

		// The test expects "True " with a capital letter and a trailing space to count as
		// accepted.
		InstallerProxy accepted = install(new VerifyBlueStackZips(), "USER_SELECTED_FOLDER", folder,
				"ZIP_PROD_NAME_1", "One", "ZIP_NAME_LINUX_1", "one.zip", "LICENSE_ACCEPTED_1", "True ", "ZIP_PROD_NAME_2", "EOL");
		assertEquals("true", accepted.substitute("$IS_LICENSE_ACCEPTED$"));
		assertEquals("false", accepted.substitute("$MISSING_ZIPS$"));

		// The trailing slash on the folder must not appear doubled in the missing-zip path checked
		// below.
		String[] problems = { "USER_SELECTED_FOLDER", folder + "/", "ZIP_PROD_NAME_1", "One", "ZIP_NAME_LINUX_1", "one.zip",
				"LICENSE_ACCEPTED_1", "false", "ZIP_PROD_NAME_2", "Two", "ZIP_NAME_LINUX_2", "two.zip", "ZIP_PROD_NAME_3", "EOL" };
		InstallerProxy both = install(new VerifyBlueStackZips(), problems);
		assertEquals("false", both.substitute("$IS_LICENSE_ACCEPTED$"));
		// The list holds product names whose license is not accepted.
		assertEquals("One", both.substitute("$MISSING_LICENSE_LIST$"));
		assertEquals("true", both.substitute("$MISSING_ZIPS$"));
		assertEquals(dir.resolve("two.zip").toString(), both.substitute("$MISSING_ZIPS_LIST$"));

		InstallerProxy silent = proxy(problems);
		// Same problem variables as above, but in silent mode.
		silent.setVariable("INSTALLER_UI", "silent");
		assertEquals(-1, abortCode(new VerifyBlueStackZips(), silent));
		// The test expects MISSING_ZIPS still empty, so the abort comes before that variable is
		// written.
		assertEquals("", silent.substitute("$MISSING_ZIPS$"));

		// ZIP_PROD_NAME_1 set to EOL means no packages at all.
		InstallerProxy none = install(new VerifyBlueStackZips(), "USER_SELECTED_FOLDER", folder, "ZIP_PROD_NAME_1", "EOL");
		assertEquals("true", none.substitute("$MISSING_ZIPS$"));
		assertEquals("Error - No IBM package present.", none.substitute("$MISSING_ZIPS_LIST$"));
	}
}
