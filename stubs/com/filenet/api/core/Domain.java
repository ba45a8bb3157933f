package com.filenet.api.core;

import com.filenet.api.action.Create;
import com.filenet.api.collection.AccessPermissionList;
import com.filenet.api.collection.DirectoryConfigurationList;

/**
 * Stand-in for the content server's Java API, not the API itself.
 */
public class Domain extends StandInObject
{
	Domain(Connection connection, String name)
	{
		set("Connection", connection);
		set("Name", name);
	}

	/**
	 * This stub takes only a Create, unlike the API, which accepts any PendingAction.
	 */
	public void addPendingAction(Create action)
	{
		addPending(action);
	}

	public void set_Name(String name)
	{
		set("Name", name);
	}

	public void set_DirectoryConfigurations(DirectoryConfigurationList list)
	{
		set("DirectoryConfigurations", list);
	}

	public void set_Permissions(AccessPermissionList list)
	{
		set("Permissions", list);
	}
}
