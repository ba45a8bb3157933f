/*
 * Checks that LoggingThread reads a stream to its end and appends each line to the CustomError log
 * with an hh:mm:ss:millis time and the level tag.
 */
package com.ibm.bluestack.utils;

import static com.ibm.bluestack.TestSupport.output;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.api.pub.CustomError;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

class LoggingThreadTest
{
	@Test
	void copiesEachLineOfTheStreamWithTimeAndTag() throws Throwable
	{
		CustomError log = new CustomError();
		LoggingThread thread = new LoggingThread(log, new ByteArrayInputStream("first\nsecond\n".getBytes()), LoggingThread.WARNING);
		thread.start();
		// join waits until the whole stream has been copied before the log is read.
		thread.join();

		// The collected text only appears once log() writes it to standard output.
		String logged = output(log::log);
		assertTrue(logged.matches("(?s).*\\d\\d:\\d\\d:\\d\\d:\\d{3} \\[WARNING\\] first\n.*:\\d{3} \\[WARNING\\] second\n.*"), logged);
	}
}
