package com.ibm.bluestack.utils;

import static com.ibm.bluestack.TestSupport.output;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.filenet.api.constants.SystemAddOnId;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class P8UtilTest
{
	@TempDir
	Path dir;

	/**
	 * The lines the content server's stand-in prints for each save of the command.
	 */
	private List<String> saves(String command, String properties) throws Throwable
	{
		Path file = dir.resolve(command + ".properties");
		// These are the connection keys every command reads, and each test appends its own keys.
		Files.writeString(file, "P8ADMINUSER=p8admin\nPASSWD=Secret1\nCECONNECTIONURI=http://localhost:9080/wsi\nP8DOMAINNAME=P8Dom\n" + properties);
		// Only the "save " lines are kept, one for each save() of an object.
		return output(() -> P8Util.main(new String[] { command, file.toString() })).lines()
				.filter(line -> line.startsWith("save ")).collect(Collectors.toList());
	}

	@Test
	void createP8DomainSavesDirectoryAndPermissions() throws Throwable
	{
		// "TRUE " with a trailing space gives true, while "yes" gives false.
		List<String> saves = saves("createP8Domain", "LDAPHOST=localhost\nLDAPPORT=636\nLDAPADMINPASSWORD=x\n"
				+ "ISSSLENABLED=TRUE \nRESTRICTMEMBERSHIPTOCONFIGUREREALMS=yes\nP8DOMAINADMIN=admins\n");

		// The order is the domain with its pending Create, then the directory configuration, then
		// the permissions.
		assertEquals(3, saves.size());
		assertTrue(saves.get(0).startsWith("save Domain {Connection=http://localhost:9080/wsi, Name=P8Dom} pending [Create Domain]"));
		String directory = saves.get(1);
		assertTrue(directory.contains("DirectoryConfigurations=[DirectoryConfigurationIBM {"), directory);
		assertTrue(directory.contains("DirectoryServerHost=localhost, DirectoryServerPort=636,"), directory);
		assertTrue(directory.contains("IsSSLEnabled=true,"), directory);
		assertTrue(directory.contains("RestrictMembershipToConfiguredRealms=false}]"), directory);
		assertTrue(saves.get(2).endsWith("Permissions=[AccessPermission {GranteeName=admins, AccessType=ALLOW, AccessMask=459267}, "
				+ "AccessPermission {GranteeName=#AUTHENTICATED-USERS, AccessType=ALLOW, AccessMask=1}]}"), saves.get(2));
	}

	@Test
	void registersRegionThenConnectionPointToIt() throws Throwable
	{
		List<String> saves = saves("registerPERegionIdAndConnectionPoint", "PE_DNSNAME=localhost\nPE_BROKERPORT=32777\n"
				+ "PE_REGIONNUMBER=7\nPE_CONNPTNAME=CP7\nPE_CONNPTDESCRIPTION=Point\n");

		// The region is saved before the connection point, and the point embeds that same region.
		assertEquals(2, saves.size());
		String region = saves.get(0).substring("save ".length());
		assertTrue(region.startsWith("IsolatedRegion {"), region);
		assertTrue(region.contains("DNSName=localhost, BrokerPort=32777, IsolatedRegionNumber=7,"), region);
		assertTrue(saves.get(1).endsWith("Name=CP7, DescriptiveText=Point, IsolatedRegion=" + region + "}"), saves.get(1));
	}

	@Test
	void createOSSavesEachStoreWithItsAddOnsInOrder() throws Throwable
	{
		// P8OSADMINGROUP is split on colons. The second store has no JNDI keys.
		List<String> saves = saves("createOS", "NUMOS=2\nP8OSADMINGROUP=g1:g2\nDISPLAYNAME1=Store1\nSYMBOLICNAME1=OS1\n"
				+ "JNDIDATASOURCE1=ds1\nJNDIXADATASOURCE1=xa1\nDISPLAYNAME2=Store2\nSYMBOLICNAME2=OS2\n");

		// Each store is saved once, then once for each of its 13 add-ons, so 2 × (1 + 13) = 28.
		assertEquals(28, saves.size());
		assertTrue(saves.get(0).endsWith("Administrators=[g1, g2], Users=[#AUTHENTICATED-USERS], DisplayName=Store1, "
				+ "JNDIDataSource=ds1, JNDIXADataSource=xa1, SymbolicName=OS1}"), saves.get(0));
		// Index 14 is 1 + 13, the first save of the second store.
		assertTrue(saves.get(14).contains("DisplayName=Store2,"), saves.get(14));
		Object[] addOns = { SystemAddOnId.CONTENT_ENGINE_BASE, SystemAddOnId.CFS_IS, SystemAddOnId.PROCESS_ENGINE,
				SystemAddOnId.APPLICATION_BASE, SystemAddOnId.STORED_SEARCH, SystemAddOnId.PUBLISHING, SystemAddOnId.WORKPLACE_BASE,
				SystemAddOnId.WORKPLACE_ROLES, SystemAddOnId.WORKPLACE_EMAIL, SystemAddOnId.WORKPLACE_FORMS,
				SystemAddOnId.WORKPLACE_TEMPLATES, SystemAddOnId.DITA_PUBLISHING, SystemAddOnId.WORKPLACE_XT_EXTENSIONS };
		for (int i = 0; i < addOns.length; i++)
			assertTrue(saves.get(i + 1).endsWith(" pending [AddOn {Id=" + addOns[i] + "}]"), saves.get(i + 1));
	}

	@Test
	void sleepTakesSecondsUpToAMinute() throws Throwable
	{
		long start = System.nanoTime();
		assertTrue(output(() -> P8Util.main(new String[] { "sleep", "1" })).contains("sleep: 1\n"));
		// The call blocks for at least the requested second.
		assertTrue(System.nanoTime() - start >= 1000000000L);

		// 61 is above the one-minute cap and "abc" is not a number, so both fall back to 20.
		for (String seconds : new String[] { "61", "abc" })
		{
			// An interrupted thread wakes at once, so the 20-second default is only printed.
			Thread.currentThread().interrupt();
			String out = output(() -> P8Util.main(new String[] { "sleep", seconds }));
			assertTrue(out.contains("sleep: 20\nException in sleep"), out);
		}
	}
}
