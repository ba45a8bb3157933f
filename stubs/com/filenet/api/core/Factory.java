package com.filenet.api.core;

import com.filenet.api.collection.AccessPermissionList;
import com.filenet.api.collection.DirectoryConfigurationList;
import com.filenet.api.util.Id;

/**
 * Stand-in for the content server's Java API, not the API itself: it makes the objects in memory.
 */
public class Factory
{
	public static class Connection
	{
		public static com.filenet.api.core.Connection getConnection(String uri)
		{
			return new com.filenet.api.core.Connection(uri);
		}
	}

	public static class Domain
	{
		public static com.filenet.api.core.Domain getInstance(com.filenet.api.core.Connection connection, String name)
		{
			return new com.filenet.api.core.Domain(connection, name);
		}
	}

	public static class DirectoryConfigurationIBM
	{
		public static com.filenet.api.admin.DirectoryConfigurationIBM createInstance()
		{
			return new com.filenet.api.admin.DirectoryConfigurationIBM();
		}
	}

	public static class DirectoryConfiguration
	{
		public static DirectoryConfigurationList createList()
		{
			return new DirectoryConfigurationList();
		}
	}

	public static class AccessPermission
	{
		public static AccessPermissionList createList()
		{
			return new AccessPermissionList();
		}

		public static com.filenet.api.security.AccessPermission createInstance()
		{
			return new com.filenet.api.security.AccessPermission();
		}
	}

	public static class ObjectStore
	{
		public static com.filenet.api.core.ObjectStore createInstance(com.filenet.api.core.Domain domain, String[] administrators, String[] users)
		{
			return new com.filenet.api.core.ObjectStore(domain, administrators, users);
		}
	}

	public static class AddOn
	{
		/**
		 * This stub ignores the domain and filter and builds a new add-on holding just the id,
		 * unlike the API's fetchInstance, which retrieves the existing add-on from the server.
		 */
		public static com.filenet.api.admin.AddOn fetchInstance(com.filenet.api.core.Domain domain, Id id, Object filter)
		{
			return new com.filenet.api.admin.AddOn(id);
		}
	}

	public static class IsolatedRegion
	{
		public static com.filenet.api.admin.IsolatedRegion createInstance(com.filenet.api.core.Domain domain, Id id)
		{
			return new com.filenet.api.admin.IsolatedRegion(domain, id);
		}
	}

	public static class PEConnectionPoint
	{
		public static com.filenet.api.admin.PEConnectionPoint createInstance(com.filenet.api.core.Domain domain, Id id)
		{
			return new com.filenet.api.admin.PEConnectionPoint(domain, id);
		}
	}
}
