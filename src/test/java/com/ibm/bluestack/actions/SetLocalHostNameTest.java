/*
 * Checks that SetLocalHostName puts this machine's host name, as InetAddress reports it, into
 * LOCAL_HOST_NAME without needing any input variable.
 */
package com.ibm.bluestack.actions;

import static com.ibm.bluestack.TestSupport.install;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.InetAddress;

import org.junit.jupiter.api.Test;

class SetLocalHostNameTest
{
	@Test
	void setsThisMachinesHostName() throws Exception
	{
		assertEquals(InetAddress.getLocalHost().getHostName(), install(new SetLocalHostName()).substitute("$LOCAL_HOST_NAME$"));
	}
}
