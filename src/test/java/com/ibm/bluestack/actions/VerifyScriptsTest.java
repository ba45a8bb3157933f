/*
 * Checks that VerifyScripts looks for each SCRIPT_n plus SCRIPT_EXTENSION in the scripts folder up
 * to the EOL entry, and sets MISSING_SCRIPTS and the list of missing paths. It also checks that a
 * silent install with a missing script aborts with -1, and that the messages come from
 * customResource variables.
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

class VerifyScriptsTest
{
	@Test
	void flagsMissingScripts(@TempDir Path dir) throws Exception
	{
		Files.createFile(dir.resolve("one.sh"));
		String folder = dir.toString();

		InstallerProxy found = install(new VerifyScripts(), "INSTALLER_SCRIPTS_FOLDER", folder, "SCRIPT_EXTENSION", ".sh",
				"SCRIPT_1", "one", "SCRIPT_2", "EOL");
		assertEquals("false", found.substitute("$MISSING_SCRIPTS$"));

		InstallerProxy missing = install(new VerifyScripts(), "INSTALLER_SCRIPTS_FOLDER", folder, "SCRIPT_EXTENSION", ".sh",
				"SCRIPT_1", "one", "SCRIPT_2", "two", "SCRIPT_3", "EOL");
		assertEquals("true", missing.substitute("$MISSING_SCRIPTS$"));
		assertEquals(dir.resolve("two.sh").toString(), missing.substitute("$MISSING_SCRIPTS_LIST$"));

		// SILENT in capitals still counts as silent; SCRIPT_EXTENSION is unset, but neither two
		// nor two.sh exists, so the script is missing either way.
		assertEquals(-1, abortCode(new VerifyScripts(), proxy("INSTALLER_UI", "SILENT", "INSTALLER_SCRIPTS_FOLDER", folder,
				"SCRIPT_1", "two", "SCRIPT_2", "EOL")));
	}

	@Test
	void usesLocalizedMessages(@TempDir Path dir) throws Exception
	{
		VerifyScripts action = new VerifyScripts();
		// No scripts are listed, and the customResource variables supply the localized texts the
		// action shows.
		InstallerProxy none = install(action, "INSTALLER_SCRIPTS_FOLDER", dir.toString(), "SCRIPT_1", "EOL",
				"customResource.NO_SCRIPT_PRESENT", "Kein Skript", "customResource.SCRIPTS_VERIFICATION", "Skripte pruefen");
		assertEquals("true", none.substitute("$MISSING_SCRIPTS$"));
		// An empty list reports the NO_SCRIPT_PRESENT text in place of paths.
		assertEquals("Kein Skript", none.substitute("$MISSING_SCRIPTS_LIST$"));
		// Read after the run, while the shared static installerProxy still holds this proxy and
		// its resource variables.
		assertEquals("Skripte pruefen", action.getInstallStatusMessage());
	}
}
