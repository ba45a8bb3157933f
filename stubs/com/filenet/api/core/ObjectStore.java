package com.filenet.api.core;

import com.filenet.api.admin.AddOn;

/**
 * Stand-in for the content server's Java API, not the API itself.
 */
public class ObjectStore extends StandInObject
{
	ObjectStore(Domain domain, String[] administrators, String[] users)
	{
		set("Domain", domain);
		set("Administrators", administrators);
		set("Users", users);
	}

	public void set_DisplayName(String name)
	{
		set("DisplayName", name);
	}

	public void set_JNDIDataSource(String name)
	{
		set("JNDIDataSource", name);
	}

	public void set_JNDIXADataSource(String name)
	{
		set("JNDIXADataSource", name);
	}

	public void set_SymbolicName(String name)
	{
		set("SymbolicName", name);
	}

	public void installAddOn(AddOn addOn)
	{
		addPending(addOn);
	}
}
