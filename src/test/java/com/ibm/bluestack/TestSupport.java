/*
 * Builds installer variables from alternating name, value arguments and runs actions on them
 * through InstallerHost, so a test can read the variables back from the returned proxy or catch
 * the abort. It also captures what code prints and writes the shell scripts that actions start.
 */
package com.ibm.bluestack;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerHost;
import com.zerog.ia.api.pub.InstallerProxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.function.Executable;

/**
 * Runs actions the way InstallerHost does, on variables given as name, value pairs.
 */
public class TestSupport
{
	/**
	 * An odd number of arguments makes variables[i + 1] throw ArrayIndexOutOfBoundsException, and
	 * a repeated name keeps its last value.
	 */
	public static InstallerProxy proxy(String... variables)
	{
		Properties properties = new Properties();
		for (int i = 0; i < variables.length; i += 2)
			properties.setProperty(variables[i], variables[i + 1]);
		// With no arguments the proxy starts with no variables, as ProcessMonitorTest uses it.
		return new InstallerProxy(properties);
	}

	public static InstallerProxy install(CustomCodeAction action, String... variables) throws InstallException
	{
		InstallerProxy proxy = proxy(variables);
		// run sets the shared static installerProxy before install, so an action that reads that
		// field sees this proxy.
		InstallerHost.run(action, proxy);
		return proxy;
	}

	/**
	 * The exit code the action aborts the installation with.
	 */
	public static int abortCode(CustomCodeAction action, InstallerProxy proxy)
	{
		// Aborted is an Error, so it passes any catch (Exception) in the action and reaches
		// assertThrows; a run that ends normally fails the test.
		return assertThrows(InstallerHost.Aborted.class, () -> InstallerHost.run(action, proxy)).code;
	}

	/**
	 * What the code prints on standard output.
	 */
	public static String output(Executable code) throws Throwable
	{
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush makes each println land in bytes at once.
		System.setOut(new PrintStream(bytes, true));
		try
		{
			code.execute();
		}
		finally
		{
			// Restored in finally so that later tests print normally even when code throws.
			System.setOut(out);
		}
		return bytes.toString();
	}

	/**
	 * Writes an executable shell script.
	 */
	public static void script(Path file, String body) throws IOException
	{
		Files.writeString(file, "#!/bin/sh\n" + body + "\n");
		// Marks the file executable so an action can start it by its path alone.
		file.toFile().setExecutable(true);
	}
}
