package com.filenet.api.admin;

import com.filenet.api.core.Domain;
import com.filenet.api.core.StandInObject;
import com.filenet.api.util.Id;

/**
 * Stand-in for the content server's Java API, not the API itself.
 */
public class IsolatedRegion extends StandInObject
{
	public IsolatedRegion(Domain domain, Id id)
	{
		set("Domain", domain);
		set("Id", id);
	}

	public void set_DNSName(String name)
	{
		set("DNSName", name);
	}

	public void set_BrokerPort(Integer port)
	{
		set("BrokerPort", port);
	}

	public void set_IsolatedRegionNumber(Integer number)
	{
		set("IsolatedRegionNumber", number);
	}

	public void set_RegionPassword(byte[] password)
	{
		set("RegionPassword", password);
	}
}
