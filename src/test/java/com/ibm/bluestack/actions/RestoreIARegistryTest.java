/*
 * Checks that RestoreIARegistry starts restoreIAReg.sh from the scripts folder with the folder,
 * decompressed folder, selected folder and 32 as arguments, and that without the script it logs an
 * error and returns instead of throwing.
 */
package com.ibm.bluestack.actions;

import static com.ibm.bluestack.TestSupport.install;
import static com.ibm.bluestack.TestSupport.output;
import static com.ibm.bluestack.TestSupport.script;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RestoreIARegistryTest
{
	@Test
	void runsRestoreScriptAndGoesOnWithoutIt(@TempDir Path dir) throws Throwable
	{
		Path scripts = Files.createDirectory(dir.resolve("install scripts"));
		script(scripts.resolve("restoreIAReg.sh"), "echo \"$@\" > \"$1/args\"");

		// IS_64_BIT_SYSETM is unset, so the last argument is 32.
		install(new RestoreIARegistry(), "INSTALLER_SCRIPTS_FOLDER", scripts.toString(), "DECOMPRESSED_FOLDER", "dec",
				"USER_SELECTED_FOLDER", "dl", "SCRIPT_EXTENSION", ".sh");
		assertEquals(scripts + " dec dl 32\n", Files.readString(scripts.resolve("args")));

		// This folder holds no restoreIAReg.sh; install must still return normally while output
		// gathers what it printed.
		String log = output(() -> install(new RestoreIARegistry(), "INSTALLER_SCRIPTS_FOLDER", dir.toString(),
				"SCRIPT_EXTENSION", ".sh"));
		assertTrue(log.contains("[ERROR] Error: " + dir.resolve("restoreIAReg.sh") + " not found!"), log);
	}
}
