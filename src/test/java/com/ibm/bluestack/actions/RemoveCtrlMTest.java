/*
 * Checks that RemoveCtrlM copies files from install-scripts under EXTRACTOR_DIR into the scripts
 * folder with carriage returns and the trailing Ctrl-Z removed, leaving the .bat file alone, and
 * that only the listed script becomes executable.
 */
package com.ibm.bluestack.actions;

import static com.ibm.bluestack.TestSupport.install;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.api.pub.InstallerProxy;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RemoveCtrlMTest
{
	@Test
	void rewritesScriptsWithoutCarriageReturns(@TempDir Path dir) throws Exception
	{
		Path scripts = Files.createDirectory(dir.resolve("install scripts"));
		Path source = Files.createDirectories(dir.resolve("extract dir/install-scripts"));
		// Covers the listed script, a .txt file, a name without extension and a .bat file.
		for (String name : new String[] { "run.sh", "data.txt", "conf", "keep.bat" })
		{
			// CRLF line ends followed by \032 (octal 26, Ctrl-Z) are what the action must strip.
			Files.writeString(source.resolve(name), "echo one\r\necho two\r\n\032");
			// old marks any file that was not rewritten.
			Files.writeString(scripts.resolve(name), "old");
		}

		InstallerProxy ip = install(new RemoveCtrlM(), "INSTALLER_SCRIPTS_FOLDER", scripts.toString(),
				"EXTRACTOR_DIR", dir.resolve("extract dir").toString(), "SCRIPT_EXTENSION", ".sh", "SCRIPT_1", "run", "SCRIPT_2", "EOL");

		assertEquals("false", ip.substitute("$MISSING_SCRIPTS$"));
		for (String name : new String[] { "run.sh", "data.txt", "conf" })
			assertEquals("echo one\necho two\n", Files.readString(scripts.resolve(name)), name);
		assertEquals("old", Files.readString(scripts.resolve("keep.bat")));
		// Only the script named by a SCRIPT_n entry gets the execute bit; data.txt is rewritten
		// but stays non-executable.
		assertTrue(Files.isExecutable(scripts.resolve("run.sh")));
		assertFalse(Files.isExecutable(scripts.resolve("data.txt")));
	}
}
