package com.filenet.api.admin;

import com.filenet.api.core.StandInObject;

/**
 * Stand-in for the content server's Java API, not the API itself: a directory (LDAP) configuration; it
 * keeps the values and contacts no directory server.
 */
public class DirectoryConfigurationIBM extends StandInObject
{
	public void set_DisplayName(String value)
	{
		set("DisplayName", value);
	}

	public void set_DirectoryServerHost(String value)
	{
		set("DirectoryServerHost", value);
	}

	public void set_DirectoryServerPort(Integer value)
	{
		set("DirectoryServerPort", value);
	}

	public void set_DirectoryServerUserName(String value)
	{
		set("DirectoryServerUserName", value);
	}

	public void set_DirectoryServerPassword(byte[] value)
	{
		set("DirectoryServerPassword", value);
	}

	public void set_IsSSLEnabled(Boolean value)
	{
		set("IsSSLEnabled", value);
	}

	public void set_UserBaseDN(String value)
	{
		set("UserBaseDN", value);
	}

	public void set_UserSearchFilter(String value)
	{
		set("UserSearchFilter", value);
	}

	public void set_UserDisplayNameAttribute(String value)
	{
		set("UserDisplayNameAttribute", value);
	}

	public void set_UserNameAttribute(String value)
	{
		set("UserNameAttribute", value);
	}

	public void set_GroupBaseDN(String value)
	{
		set("GroupBaseDN", value);
	}

	public void set_GroupSearchFilter(String value)
	{
		set("GroupSearchFilter", value);
	}

	public void set_GroupDisplayNameAttribute(String value)
	{
		set("GroupDisplayNameAttribute", value);
	}

	public void set_GroupNameAttribute(String value)
	{
		set("GroupNameAttribute", value);
	}

	public void set_GroupMembershipSearchFilter(String value)
	{
		set("GroupMembershipSearchFilter", value);
	}

	public void set_RestrictMembershipToConfiguredRealms(Boolean value)
	{
		set("RestrictMembershipToConfiguredRealms", value);
	}
}
