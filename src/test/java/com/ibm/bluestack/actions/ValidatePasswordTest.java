/*
 * Checks how ValidatePassword sets PWD_STATUS from the two entered admin passwords, and that in
 * silent mode an invalid or mismatched pair aborts with -1 while a valid pair is accepted.
 */
package com.ibm.bluestack.actions;

import static com.ibm.bluestack.TestSupport.abortCode;
import static com.ibm.bluestack.TestSupport.install;
import static com.ibm.bluestack.TestSupport.proxy;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ValidatePasswordTest
{
	/**
	 * INSTALLER_UI is unset here, so a bad pair only sets the status and does not abort.
	 */
	private static String status(String one, String two) throws Exception
	{
		return install(new ValidatePassword(), "USER_DEFINED_ADMIN_PASSWORD_1", one, "USER_DEFINED_ADMIN_PASSWORD_2", two)
				.substitute("$PWD_STATUS$");
	}

	@Test
	void setsPasswordStatus() throws Exception
	{
		// Both fields left empty means the default password is kept.
		assertEquals("USE_DEFAULT", status("", ""));
		assertEquals("USER_DEFINED", status("Abcdefghij1234", "Abcdefghij1234"));
		assertEquals("NO_MATCH", status("Abc123", "Abc124"));
		// A second field that is empty counts as a mismatch, not as the default.
		assertEquals("NO_MATCH", status("Abc123", ""));
		// Abc12 has five characters and is rejected, while the six-character Abc123 is accepted in
		// silent mode below.
		assertEquals("INVALID", status("Abc12", "Abc12"));
		// A symbol makes the password invalid even at six characters.
		assertEquals("INVALID", status("Abc12!", "Abc12!"));
		// With no uppercase letter the password is invalid.
		assertEquals("INVALID", status("abc123", "abc123"));
	}

	@Test
	void silentModeAbortsOnBadPasswords() throws Exception
	{
		assertEquals(-1, abortCode(new ValidatePassword(), proxy("INSTALLER_UI", "silent",
				"USER_DEFINED_ADMIN_PASSWORD_1", "abc123", "USER_DEFINED_ADMIN_PASSWORD_2", "abc123")));
		// A mismatched pair aborts a silent install just as an invalid one does.
		assertEquals(-1, abortCode(new ValidatePassword(), proxy("INSTALLER_UI", "silent",
				"USER_DEFINED_ADMIN_PASSWORD_1", "Abc123", "USER_DEFINED_ADMIN_PASSWORD_2", "Abc1234")));
		assertEquals("USER_DEFINED", install(new ValidatePassword(), "INSTALLER_UI", "silent",
				"USER_DEFINED_ADMIN_PASSWORD_1", "Abc123", "USER_DEFINED_ADMIN_PASSWORD_2", "Abc123").substitute("$PWD_STATUS$"));
	}
}
