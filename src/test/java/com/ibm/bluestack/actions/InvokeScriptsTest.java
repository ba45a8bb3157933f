/*
 * Checks that InvokeScripts runs the listed scripts in order with the scripts folder, decompressed
 * folder, selected folder and 64 as arguments. It skips a script already marked processed and
 * stops at the first script that exits nonzero. Progress is recorded both in the PROCESSED_n
 * variables and, through updateInstallStatus.sh, in the properties file.
 */
package com.ibm.bluestack.actions;

import static com.ibm.bluestack.TestSupport.install;
import static com.ibm.bluestack.TestSupport.script;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zerog.ia.api.pub.InstallerProxy;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InvokeScriptsTest
{
	@Test
	void runsScriptsInOrderUntilOneFails(@TempDir Path temp) throws Exception
	{
		// The space in the folder name checks that each path reaches the scripts as one argument.
		Path dir = Files.createDirectory(temp.resolve("install scripts"));
		for (String name : new String[] { "done", "two", "pwdset", "last" })
			script(dir.resolve(name + ".sh"), "echo " + name + " \"$@\" >> \"$1/ran.log\"");
		// fail logs only its name, then exits 1.
		script(dir.resolve("fail.sh"), "echo fail >> \"$1/ran.log\"; exit 1");
		// Replaces the line equal to the first argument with the second argument in the file named
		// by the third; the escaped dollar anchors the match at the line end.
		script(dir.resolve("updateInstallStatus.sh"), "sed -i \"s/^$1\\$/$2/\" \"$3\"");
		String states = "PROCESSED_1=YES\nPROCESSED_2=NO\nPROCESSED_3=NO\nPROCESSED_4=NO\nPROCESSED_5=NO\n";
		Files.writeString(dir.resolve("install.properties"), states);
		String folder = dir.toString();

		// IS_64_BIT_SYSETM is spelled as the action reads it, and its value true becomes the
		// argument 64; SCRIPT_6 set to EOL ends the list.
		InstallerProxy ip = install(new InvokeScripts(), "INSTALLER_SCRIPTS_FOLDER", folder, "DECOMPRESSED_FOLDER", "dec",
				"USER_SELECTED_FOLDER", "dl", "IS_64_BIT_SYSETM", "true", "SCRIPT_EXTENSION", ".sh",
				"PROPERTIES_FILE_NAME", "install.properties", "SCRIPT_1", "done", "SCRIPT_2", "two", "SCRIPT_3", "pwdset",
				"SCRIPT_4", "fail", "SCRIPT_5", "last", "SCRIPT_6", "EOL", "PROCESSED_1", "YES", "PROCESSED_2", "NO",
				"PROCESSED_3", "NO", "PROCESSED_4", "NO", "PROCESSED_5", "NO");

		// done is skipped as already processed, and last never runs because fail exited 1 before
		// it.
		assertEquals("two " + folder + " dec dl 64\npwdset " + folder + " dec dl 64\nfail\n",
				Files.readString(dir.resolve("ran.log")));
		assertEquals("false", ip.substitute("$MISSING_SCRIPTS$"));
		// Only PROCESSED_2 flips to YES: pwdset ran but its flag stays NO, and fail's flag stays
		// NO because it failed.
		assertEquals("YES YES NO NO NO", ip.substitute("$PROCESSED_1$ $PROCESSED_2$ $PROCESSED_3$ $PROCESSED_4$ $PROCESSED_5$"));
		// The properties file gets the same single change through updateInstallStatus.sh.
		assertEquals(states.replace("PROCESSED_2=NO", "PROCESSED_2=YES"), Files.readString(dir.resolve("install.properties")));
	}
}
