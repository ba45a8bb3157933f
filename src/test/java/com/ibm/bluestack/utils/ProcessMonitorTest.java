/*
 * Checks that monitorProcess returns a finished process's exit code, and returns Integer.MAX_VALUE
 * when the process outlives the timeout given as the fifth constructor argument.
 */
package com.ibm.bluestack.utils;

import static com.ibm.bluestack.TestSupport.proxy;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zerog.ia.api.pub.CustomError;

import org.junit.jupiter.api.Test;

class ProcessMonitorTest
{
	@Test
	void returnsExitCodeOrTimeoutCode() throws Exception
	{
		LoggingThread logger = new LoggingThread(new CustomError());
		assertEquals(3, new ProcessMonitor("exit", "a", "w", "c").monitorProcess(
				new ProcessBuilder("sh", "-c", "exit 3").start(), proxy(), logger));

		Process sleeping = new ProcessBuilder("sleep", "30").start();
		try
		{
			assertEquals(Integer.MAX_VALUE, new ProcessMonitor("sleep", "a", "w", "c", 1).monitorProcess(sleeping, proxy(), logger));
		}
		finally
		{
			// Destroyed in finally so the sleep cannot outlive a failed assertion.
			sleeping.destroy();
		}
	}
}
