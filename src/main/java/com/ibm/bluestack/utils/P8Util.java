/*
 * Command-line tool that sets up a FileNet P8 Content Engine, with one command per run chosen by
 * the first argument. The second argument goes to that command. Three commands each load a Java
 * properties file, connect to CECONNECTIONURI and push a Subject for P8ADMINUSER onto the thread's
 * UserContext. They then create a domain with its LDAP directory configuration and permissions, or
 * one or more object stores each given a fixed series of system add-ons, or a process engine
 * isolated region with its connection point. The fourth command only pauses the thread for a
 * bounded number of seconds. The commands share nothing but the static constants.
 */
package com.ibm.bluestack.utils;

import com.filenet.api.action.Create;
import com.filenet.api.admin.AddOn;
import com.filenet.api.admin.DirectoryConfigurationIBM;
import com.filenet.api.admin.IsolatedRegion;
import com.filenet.api.admin.PEConnectionPoint;
import com.filenet.api.collection.AccessPermissionList;
import com.filenet.api.collection.DirectoryConfigurationList;
import com.filenet.api.constants.AccessType;
import com.filenet.api.constants.RefreshMode;
import com.filenet.api.constants.SystemAddOnId;
import com.filenet.api.core.Connection;
import com.filenet.api.core.Domain;
import com.filenet.api.core.Factory;
import com.filenet.api.core.ObjectStore;
import com.filenet.api.security.AccessPermission;
import com.filenet.api.util.Id;
import com.filenet.api.util.UserContext;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import javax.security.auth.Subject;

/**
 * Utility class to create P8 domain and connection point.
 */
public class P8Util {
	// Misc
	public final static String P8_AD = "P8AD";
	/**
	 * Used as a grantee name in createP8Domain, and as the only entry of the array createOS passes
	 * third to ObjectStore.createInstance.
	 */
	public final static String P8_AUTHENTICATEDUSERS = "#AUTHENTICATED-USERS";
	
	// AD Specific Properties
	public final static String AD_HOST = "203.0.113.10";
	/**
	 * Only the starting value of ldapPort in createP8Domain; the parsed LDAPPORT property replaces
	 * it before it is read.
	 */
	public final static Integer AD_PORT = 389;
	public final static String AD_USERNAME = "cn=p8admin, cn=users, dc=directory,dc=example";
	public final static String AD_USER_BASEDN = "dc=directory,dc=example";
	public final static String AD_GROUP_BASEDN = "dc=directory,dc=example";
	public final static String AD_DISPLAYNAMEATTRIBUTE = "cn";
	public final static String AD_NAMEATTRIBUTE = "cn";
	public final static String AD_USERSEARCHFILTER = "(&(objectClass=person)(cn={0}))";
	public final static String AD_GROUPSEARCHFILTER = "(&(cn={0})(|(objectClass=groupOfNames)(objectClass=groupOfUniqueNames)))";
	public final static String AD_GROUPMEMBERSHIPSEARCHFILTER = "(|(&(objectclass=groupOfNames)(member={0}))" + 
			"(&(objectclass=groupOfUniqueNames)(uniqueMember={0})))";
	
	/**
	 * Command names accepted as the first argument; main compares them with equalsIgnoreCase, so
	 * "CREATEOS" and "createOS" select the same command.
	 */
	public final static String CMD_CREATEP8DOMAIN = "createP8Domain";
	public final static String CMD_REGISTERPEREGIONIDANDCONNECTIONPOINT = "registerPERegionIdAndConnectionPoint";
	public final static String CMD_CREATEOS = "createOS";
	public final static String CMD_SLEEP = "sleep";

	/**
	 * Entry point. The first argument selects the command, the second is passed to it
	 * (a properties file, or the number of seconds for the sleep command).
	 * 
	 * @param args
	 */
	public static void main(String args[]) {
		System.out.println("P8Util!");

		// The four names are tried in turn; the first match runs with args[1] and returns, and an
		// unknown name only prints the banner and the name. args[0] and args[1] are indexed
		// without a length check, so missing arguments throw ArrayIndexOutOfBoundsException.
		// Example: "sleep 5" reaches callSleep("5").
		System.out.println(args[0]);		
		
		if (args[0].equalsIgnoreCase(CMD_CREATEP8DOMAIN) == true)
		{
			createP8Domain(args[1]);
			return;
		}		
		
		if (args[0].equalsIgnoreCase(CMD_REGISTERPEREGIONIDANDCONNECTIONPOINT) == true)
		{
			registerPERegionIdAndConnectionPoint(args[1]);
			return;
		}
		
		if (args[0].equalsIgnoreCase(CMD_CREATEOS) == true)
		{
			createOSreadPropFile(args[1]);
			return;
		}
		
		if (args[0].equalsIgnoreCase(CMD_SLEEP) == true)
		{
			callSleep(args[1]);
			return;
		}
	}

	/*
	 * createP8Domain
	 * Create the Filenet Domain.
	 * 
	 *     SCHEMA
	 *          P8ADMINUSER = 
	 *          PASSWD = 
	 *    		CECONNECTIONURI = 
	 *    		DCDISPLAYNAME = P8 over AD, security is delegated
	 *    		LDAPHOST =
	 *    		LDAPPORT = (integer value)
	 *    		LDAPADMINNAME = 
	 *    		LDAPADMINPASSWORD = 
	 *    		ISSSLENABLED = false (true or false)
	 *    		USERBASEDN =
	 *    		USERSEARCHFILTER =
	 *    		USERDISPLAYNAMEATTRIBUTE = cn
	 *    		USERNAMEATTRIBUTE = cn
	 *    		GROUPBASEDN =
	 *    		GROUPSEARCHFILTER =
	 *    		GROUPDISPLAYNAMEATTRIBUTE = cn
	 *    		GROUPNAMEATTRIBUTE = cn
	 *    		GROUPMEMBERSHIPSEARCHFILTER =
	 *    		RESTRICTMEMBERSHIPTOCONFIGUREREALMS = true (true or false)
	 *    		P8DOMAINADMIN = 
	 *    		P8DOMAINNAME = 
	 *    		CEWSISTANZA =
	 * 
	 * 
	 * @param propsFile - Properties file containing needed input, see above
	 */
	public static void createP8Domain(String propsFile)
	{
		// These starting values are placeholders: a successful read replaces every one from the
		// file, and an IOException returns before any is used.
		String p8AdminUser = "";
		String p8AdminUserPassword = "";
		String p8ceUri = "";
		String dcDisplayName = "";
		String ldapHost = "";
		String ldapAdminName = "";
		int ldapPort = AD_PORT;
		String ldapAdminPassword = "";
		String userBaseDn = "";
		String userSearchFilter = "";
		String userDisplayNameAttribute = "";
		String userNameAttribute = "";
		String groupBaseDn = "";
		String groupSearchFilter = "";
		String groupDisplayNameAttribute = "";
		String groupNameAttribute = "";
		String groupMembershipSearchFilter = "";
		boolean isSSLEnabled = false;
		String p8DomainAdmin = "";
		String p8DomainName = "";
		String ceWsIstanza = "";
		boolean restrictMembershipToConfiguredRealms = false;

		// need to get values from the properties file
		Properties props = new Properties();
		try {
			try (FileInputStream in = new FileInputStream(propsFile)) {
				props.load(in);
			}

			// Properties.getProperty returns null for an absent key. Many nulls pass straight to
			// the setters below, but LDAPPORT, ISSSLENABLED and
			// RESTRICTMEMBERSHIPTOCONFIGUREREALMS must be present: parseInt(null) throws
			// NumberFormatException and toLowerCase on null throws NullPointerException, and the
			// IOException handler catches neither.
			p8AdminUser = props.getProperty("P8ADMINUSER");
			p8AdminUserPassword = props.getProperty("PASSWD");
			p8ceUri = props.getProperty("CECONNECTIONURI");
			dcDisplayName = props.getProperty("DCDISPLAYNAME");
			ldapHost = props.getProperty("LDAPHOST");
			ldapPort = Integer.parseInt( props.getProperty("LDAPPORT"));
			System.out.println("LDAPPORT = " + Integer.toString(ldapPort));
			
			ldapAdminName = props.getProperty("LDAPADMINNAME");
			ldapAdminPassword = props.getProperty("LDAPADMINPASSWORD");
			
			// The value is lower-cased and trimmed before the comparison, so " True " enables SSL,
			// while any other text, such as "yes", leaves it false.
			String isSSLEnabledProp = props.getProperty("ISSSLENABLED").toLowerCase().trim();
			if (isSSLEnabledProp.equals("true"))
			{
				System.out.println("ISSSLENABLED = true");
				isSSLEnabled = true;
			}
			else
			{
				System.out.println("ISSSLENABLED = false");
			}

			userBaseDn = props.getProperty("USERBASEDN");
			userSearchFilter = props.getProperty("USERSEARCHFILTER");
			userDisplayNameAttribute = props.getProperty("USERDISPLAYNAMEATTRIBUTE");
			userNameAttribute = props.getProperty("USERNAMEATTRIBUTE");
			groupBaseDn = props.getProperty("GROUPBASEDN");
			groupSearchFilter = props.getProperty("GROUPSEARCHFILTER");
			groupDisplayNameAttribute = props.getProperty("GROUPDISPLAYNAMEATTRIBUTE");
			groupNameAttribute = props.getProperty("GROUPNAMEATTRIBUTE");
			groupMembershipSearchFilter = props.getProperty("GROUPMEMBERSHIPSEARCHFILTER");
			
			// Same rule as ISSSLENABLED: only text equal to "true" after lower-casing and trimming
			// sets the flag.
			String isRestrictMembershipToConfiguredRealmsProp = props.getProperty("RESTRICTMEMBERSHIPTOCONFIGUREREALMS").toLowerCase().trim();
			if (isRestrictMembershipToConfiguredRealmsProp.equals("true"))
			{
				System.out.println("RESTRICTMEMBERSHIPTOCONFIGUREREALMS = true");
				restrictMembershipToConfiguredRealms = true;
			}
			else
			{
				System.out.println("RESTRICTMEMBERSHIPTOCONFIGUREREALMS = false");
			}

			p8DomainAdmin = props.getProperty("P8DOMAINADMIN");
			p8DomainName = props.getProperty("P8DOMAINNAME");
			ceWsIstanza = props.getProperty("CEWSISTANZA");

		} catch (IOException ex) {
			// Only a failure to open or read the file lands here; the method returns before any
			// connection is made, so nothing on the server changes.
			System.out.println("error:" + ex.getLocalizedMessage());
			return;
		}
		
		// Set up the connection to the server
		Connection connection = Factory.Connection
				.getConnection(p8ceUri);
		
		// Establish UserContext Subject for API calls
		Subject subject = UserContext.createSubject(connection,
				p8AdminUser, p8AdminUserPassword, ceWsIstanza);
		// The Subject stays on this thread's UserContext, so every Content Engine call below runs
		// as the P8ADMINUSER account named in the file.
		UserContext.get().pushSubject(subject);

		// Get the domain instance
		Domain domain = Factory.Domain.getInstance(connection, p8DomainName);
		
		// Create the Domain
		domain.addPendingAction(new Create("Domain", null, null, null, null, null));
		// The domain is created and saved on its own first. The directory configuration and the
		// permissions are then set on the existing domain in two further saves, so a failure in a
		// later stage leaves the earlier stages committed.
		domain.set_Name(p8DomainName);
		domain.save(RefreshMode.REFRESH);
		
		// Setup the Directory Configuration
		DirectoryConfigurationIBM directoryConfiguration = Factory.DirectoryConfigurationIBM.createInstance();
		directoryConfiguration.set_DisplayName(dcDisplayName);
		directoryConfiguration.set_DirectoryServerHost(ldapHost);
		directoryConfiguration.set_DirectoryServerPort(ldapPort);
		directoryConfiguration.set_DirectoryServerUserName(ldapAdminName);
		// The LDAP password is handed over as the bytes of the string in the platform default
		// charset.
		directoryConfiguration.set_DirectoryServerPassword(ldapAdminPassword.getBytes());
		directoryConfiguration.set_IsSSLEnabled(isSSLEnabled);
		directoryConfiguration.set_UserBaseDN(userBaseDn);
		directoryConfiguration.set_UserSearchFilter(userSearchFilter);
		directoryConfiguration.set_UserDisplayNameAttribute(userDisplayNameAttribute);
		directoryConfiguration.set_UserNameAttribute(userNameAttribute);
		directoryConfiguration.set_GroupBaseDN(groupBaseDn);
		directoryConfiguration.set_GroupSearchFilter(groupSearchFilter);
		directoryConfiguration.set_GroupDisplayNameAttribute(groupDisplayNameAttribute);
		directoryConfiguration.set_GroupNameAttribute(groupNameAttribute);
		directoryConfiguration.set_GroupMembershipSearchFilter(groupMembershipSearchFilter);
		directoryConfiguration.set_RestrictMembershipToConfiguredRealms(restrictMembershipToConfiguredRealms);
		// Add the newly created Directory Configuration to the Domain
		DirectoryConfigurationList dcl = Factory.DirectoryConfiguration
				.createList();
		dcl.add(directoryConfiguration);
		// The list holds only this one configuration and is set as the domain's whole directory
		// configuration list.
		domain.set_DirectoryConfigurations(dcl);
		domain.save(RefreshMode.REFRESH);

		// Assign the p8DomainAdmin as domain administrator
		AccessPermissionList apl = Factory.AccessPermission.createList();
		// Two ALLOW entries are collected, for the configured domain administrator and for
		// P8_AUTHENTICATEDUSERS. Each entry has its own numeric access mask, passed as given.
		AccessPermission ap = Factory.AccessPermission.createInstance();
		ap.set_GranteeName(p8DomainAdmin);
		ap.set_AccessType(AccessType.ALLOW);
		ap.set_AccessMask(459267);
		apl.add(ap);

		// Assign "#AUTHENTICATED-USERS" Access
		AccessPermission ap2 = Factory.AccessPermission.createInstance();
		ap2.set_GranteeName(P8_AUTHENTICATEDUSERS);
		ap2.set_AccessType(AccessType.ALLOW);
		ap2.set_AccessMask(1);
		apl.add(ap2);

		// Both entries are set on the domain together, and this third save commits them.
		domain.set_Permissions(apl);
		domain.save(RefreshMode.REFRESH);
	}

	/**
	 * Read the properties file and create each object store listed in it
	 * @param propsFile
	 */
	public static void createOSreadPropFile(String propsFile)
	{
		System.out.println("createOSReadPropFile:"+ propsFile);
		Properties props = new Properties();
		try {
			try (FileInputStream in = new FileInputStream(propsFile)) {
				props.load(in);
			}

			// The shared settings are read once and reused for every store. Per-store settings use
			// keys that end in the store's index.
			String groupName = props.getProperty("P8OSADMINGROUP");
			String domainName = props.getProperty("P8DOMAINNAME");
			String ceWsIstanza = props.getProperty("CEWSISTANZA");
			String numOS = props.getProperty("NUMOS");
			String p8AdminUser = props.getProperty("P8ADMINUSER");
			String p8AdminUserPassword = props.getProperty("PASSWD");
			String ceUri = props.getProperty("CECONNECTIONURI");
			
			System.out.println("NUMOS:" + numOS);
			// NUMOS must parse as an integer, or a NumberFormatException escapes the IOException
			// handler; a value of 0 or less creates no stores. Example: NUMOS=2 reads
			// DISPLAYNAME1, SYMBOLICNAME1, JNDIDATASOURCE1 and JNDIXADATASOURCE1, then the same
			// keys ending in 2, and calls createOS twice. A missing per-store key reaches createOS
			// as null.
			int numOStoCreate = Integer.parseInt(numOS);
			
			// For each OS to create to a single create OS call
			for (int i = 1; i <= numOStoCreate; i++) {
				String displayName, symbolicName, JNDIDataSource, JNDIXADataSource;
				displayName = props.getProperty("DISPLAYNAME"+i);
				symbolicName = props.getProperty("SYMBOLICNAME"+i);
				JNDIDataSource = props.getProperty("JNDIDATASOURCE"+i);
				JNDIXADataSource = props.getProperty("JNDIXADATASOURCE"+i);
				
				// Call the create OS which does the work
				createOS(displayName, symbolicName, JNDIDataSource, JNDIXADataSource, 
					p8AdminUser, p8AdminUserPassword, ceUri, groupName, domainName, ceWsIstanza);
				
			}

		} catch (IOException ex) {
			// Only errors reading the file are reported here. Exceptions thrown inside createOS
			// propagate to main, and stores created in earlier iterations remain.
			System.out.println("error:" + ex.getLocalizedMessage());
		}

	}

	/**
	 * Creates the object store and installs the system add-ons into it.
	 */
	public static void createOS(String osDisplayName, 
			String osSymbolicName, String JNDIDataSource, 
			String JNDIXADataSource, String p8AdminUser, 
			String p8AdminUserPassword, String p8ceUri, 
			String groupName, String domainName, String ceWsIstanza) {


		// Passed as the third argument of ObjectStore.createInstance, after the administrator
		// group names.
		String[] listOfIndexingAreas = { P8_AUTHENTICATEDUSERS };
		// P8OSADMINGROUP is split on colons into the administrator list: "admins" becomes
		// ["admins"] and "a:b" becomes ["a", "b"]. The appended colon only adds a trailing empty
		// piece, which split drops. An empty value yields an empty array, and groupNames[0] below
		// then throws.
		String[] groupNames = (groupName + ":").split(":");

		System.out.println("createOS: displayName: " + osDisplayName);
		System.out.println("createOS: symbolicName: " + osSymbolicName);
		System.out.println("createOS: JNDIDataSource: " + JNDIDataSource);
		System.out.println("createOS: JNDIXADataSource: " + JNDIXADataSource);
		System.out.println("createOS: OS Admin: " + groupNames[0]);
		
		// Set up the connection to the server
		Connection conn = Factory.Connection.getConnection(p8ceUri);
		// Establish UserContext Subject for API calls
		Subject subject = UserContext.createSubject(conn, p8AdminUser,
				p8AdminUserPassword, ceWsIstanza);
		// Each createOS call opens its own connection and pushes another Subject, so a run that
		// creates several stores pushes one Subject per store onto the same thread's UserContext.
		UserContext.get().pushSubject(subject);

		// Get the domain instance
		Domain domain = Factory.Domain.getInstance(conn, domainName);

		// Create the ObjectStore
		ObjectStore objStore = Factory.ObjectStore.createInstance(domain,
				groupNames, listOfIndexingAreas);
		objStore.set_DisplayName(osDisplayName);
		objStore.set_JNDIDataSource(JNDIDataSource);
		objStore.set_JNDIXADataSource(JNDIXADataSource);
		objStore.set_SymbolicName(osSymbolicName);
		// The store is saved before any add-on is installed, so the add-on steps act on a store
		// that already exists on the server.
		objStore.save(RefreshMode.REFRESH);

		// Install the add-ons, saving after each one
		AddOn addOn = null;
		// Thirteen system add-ons are fetched from the domain by SystemAddOnId, with a null
		// property filter, and installed one at a time in this fixed order. Each is saved before
		// the next is fetched, so if one fails the earlier ones stay installed and the rest are
		// not attempted.
		addOn = Factory.AddOn.fetchInstance(domain,
				SystemAddOnId.CONTENT_ENGINE_BASE, null);
		objStore.installAddOn(addOn);
		System.out
				.println("add add on : SystemAddOnId.CONTENT_ENGINE_BASE");
		objStore.save(RefreshMode.REFRESH);

		addOn = Factory.AddOn.fetchInstance(domain, SystemAddOnId.CFS_IS,
				null);
		objStore.installAddOn(addOn);
		System.out.println("add add on : SystemAddOnId.CFS_IS");
		objStore.save(RefreshMode.REFRESH);

		addOn = Factory.AddOn.fetchInstance(domain,
				SystemAddOnId.PROCESS_ENGINE, null);
		objStore.installAddOn(addOn);
		System.out.println("add add on : SystemAddOnId.PROCESS_ENGINE");
		objStore.save(RefreshMode.REFRESH);

		addOn = Factory.AddOn.fetchInstance(domain,
				SystemAddOnId.APPLICATION_BASE, null);
		objStore.installAddOn(addOn);
		System.out.println("add add on : SystemAddOnId.APPLICATION_BASE");
		objStore.save(RefreshMode.REFRESH);

		addOn = Factory.AddOn.fetchInstance(domain,
				SystemAddOnId.STORED_SEARCH, null);
		objStore.installAddOn(addOn);
		System.out.println("add add on : SystemAddOnId.STORED_SEARCH");
		objStore.save(RefreshMode.REFRESH);

		addOn = Factory.AddOn.fetchInstance(domain,
				SystemAddOnId.PUBLISHING, null);
		objStore.installAddOn(addOn);
		System.out.println("add add on : SystemAddOnId.PUBLISHING");
		objStore.save(RefreshMode.REFRESH);

		addOn = Factory.AddOn.fetchInstance(domain,
				SystemAddOnId.WORKPLACE_BASE, null);
		objStore.installAddOn(addOn);
		System.out.println("add add on : SystemAddOnId.WORKPLACE_BASE");
		objStore.save(RefreshMode.REFRESH);

		addOn = Factory.AddOn.fetchInstance(domain,
				SystemAddOnId.WORKPLACE_ROLES, null);
		objStore.installAddOn(addOn);
		System.out.println("add add on : SystemAddOnId.WORKPLACE_ROLES");
		objStore.save(RefreshMode.REFRESH);

		addOn = Factory.AddOn.fetchInstance(domain,
				SystemAddOnId.WORKPLACE_EMAIL, null);
		objStore.installAddOn(addOn);
		System.out.println("add add on : SystemAddOnId.WORKPLACE_EMAIL");
		objStore.save(RefreshMode.REFRESH);

		addOn = Factory.AddOn.fetchInstance(domain,
				SystemAddOnId.WORKPLACE_FORMS, null);
		objStore.installAddOn(addOn);
		System.out.println("add add on : SystemAddOnId.WORKPLACE_FORMS");
		objStore.save(RefreshMode.REFRESH);

		addOn = Factory.AddOn.fetchInstance(domain,
				SystemAddOnId.WORKPLACE_TEMPLATES, null);
		objStore.installAddOn(addOn);
		System.out.println("add add on : SystemAddOnId.WORKPLACE_TEMPLATES");
		objStore.save(RefreshMode.REFRESH);

		addOn = Factory.AddOn.fetchInstance(domain,
				SystemAddOnId.DITA_PUBLISHING, null);
		objStore.installAddOn(addOn);
		System.out.println("add add on : SystemAddOnId.DITA_PUBLISHING ");
		objStore.save(RefreshMode.REFRESH);

		// Last add-on in the series; the store is fully set up once this save returns.
		addOn = Factory.AddOn.fetchInstance(domain,
				SystemAddOnId.WORKPLACE_XT_EXTENSIONS, null);
		objStore.installAddOn(addOn);
		System.out.println("add add on : SystemAddOnId.WORKPLACE_XT_EXTENSIONS");
		objStore.save(RefreshMode.REFRESH);

		return;
	}

	/**
	 * Registers the PE isolated region and the Connection Point. The details are read
	 * from the given properties file.
	 * 
	 * @param propsFile
	 */
	public static void registerPERegionIdAndConnectionPoint(String propsFile) {
		
		// conn stays null if the file can't be read, but that branch returns before conn is used.
		Connection conn = null;
		String p8AdminUser = "";
		String p8AdminUserPassword = "";
		String p8ceUri = "";
		String dnsName = "";
		String peBrokerPortProp = "";
		// The values 32776 and 1 are replaced by the parsed PE_BROKERPORT and PE_REGIONNUMBER. A
		// missing or non-numeric value throws NumberFormatException, which the IOException handler
		// does not catch.
		int peBrokerPort = 32776;
		String peRegionNumberProp = "";
		int peRegionNumber = 1;
		String peConnptName = "";
		String peConnptDescription = "";
		String p8DomainName = "";
		String ceWsIstanza = "";

		Properties props = new Properties();
		try {
			try (FileInputStream in = new FileInputStream(propsFile)) {
				props.load(in);
			}

			p8AdminUser = props.getProperty("P8ADMINUSER");
			p8AdminUserPassword = props.getProperty("PASSWD");
			p8ceUri = props.getProperty("CECONNECTIONURI");
			dnsName = props.getProperty("PE_DNSNAME");
			peBrokerPortProp = props.getProperty("PE_BROKERPORT");
			peBrokerPort = Integer.parseInt(peBrokerPortProp);
			System.out.println("PE_BROKERPORT = " + Integer.toString(peBrokerPort));
			
			peRegionNumberProp = props.getProperty("PE_REGIONNUMBER");
			peRegionNumber = Integer.parseInt(peRegionNumberProp);
			System.out.println("PE_REGIONNUMBER = " + Integer.toString(peRegionNumber));
			
			peConnptName = props.getProperty("PE_CONNPTNAME");
			peConnptDescription = props.getProperty("PE_CONNPTDESCRIPTION");
			p8DomainName = props.getProperty("P8DOMAINNAME");
			ceWsIstanza = props.getProperty("CEWSISTANZA");

			// The connection is made only once all properties have been read. If the file cannot
			// be read, the command ends without one.
			conn = Factory.Connection.getConnection(p8ceUri);

		} catch (IOException ex) {
			System.out.println("error:" + ex.getLocalizedMessage());
			return;
		}

		
		// Establish UserContext Subject for API calls
		Subject subject = UserContext.createSubject(conn, p8AdminUser,
				p8AdminUserPassword, ceWsIstanza);
		UserContext.get().pushSubject(subject);

		// Get the domain instance
		Domain domain = Factory.Domain.getInstance(conn, p8DomainName);

		// The region and the connection point each get a freshly generated Id, so running the
		// command again creates new objects instead of updating the earlier ones.
		IsolatedRegion pe = Factory.IsolatedRegion
				.createInstance(domain, Id.createId());
		pe.set_DNSName(dnsName);
		pe.set_BrokerPort(peBrokerPort);
		pe.set_IsolatedRegionNumber(peRegionNumber);
		// The region password is the admin user's password, as bytes in the platform default
		// charset.
		pe.set_RegionPassword(p8AdminUserPassword.getBytes());
		// The region is saved first because the connection point created next refers to it through
		// set_IsolatedRegion.
		pe.save(RefreshMode.REFRESH);

		PEConnectionPoint pecp = Factory.PEConnectionPoint.createInstance(
				domain, Id.createId());
		pecp.set_Name(peConnptName);
		pecp.set_DescriptiveText(peConnptDescription);
		pecp.set_IsolatedRegion(pe);
		pecp.save(RefreshMode.REFRESH);
		return;
	}
	
	/**
	 * Sleep the thread for seconds
	 * 
	 * @param sleepSecondsStr
	 */
	public static void callSleep(String sleepSecondsStr) {
		// The accepted range is 0 to 60 seconds inclusive; a value outside it, or text that does
		// not parse, falls back to 20. Examples: "5" sleeps 5 s, "90" and "abc" both sleep 20 s,
		// and "0" returns at once.
		int secondsToSleep = 0;
		final int secondsInMinute = 60;
		final int defSecondsSleep = 20;
		final int milliSecInSec = 1000;
		
		try {
			secondsToSleep = Integer.parseInt(sleepSecondsStr);
			if ((secondsToSleep < 0) || (secondsToSleep > secondsInMinute)) {
				// Not a valid time to sleep, sleep the default
				secondsToSleep = defSecondsSleep;
			}
			
		} catch (Exception ex) {
			secondsToSleep = defSecondsSleep;
		}
		
		try {
			System.out.println("sleep: "  + Integer.toString(secondsToSleep));
			// The value is at most 60 seconds, so the product is at most 60000 ms and the int
			// multiplication cannot overflow.
			Thread.sleep(secondsToSleep*milliSecInSec);	// sleep time needs to be milli time
		} catch (InterruptedException ie) {
			// An interrupt only prints the exception and ends the pause early; the method still
			// returns normally.
			System.out.println("Exception in sleep: " + ie.toString());
		}
	}
}
