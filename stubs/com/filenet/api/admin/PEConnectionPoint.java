package com.filenet.api.admin;

import com.filenet.api.core.Domain;
import com.filenet.api.core.StandInObject;
import com.filenet.api.util.Id;

/**
 * Stand-in for the content server's Java API, not the API itself.
 */
public class PEConnectionPoint extends StandInObject
{
	public PEConnectionPoint(Domain domain, Id id)
	{
		set("Domain", domain);
		set("Id", id);
	}

	public void set_Name(String name)
	{
		set("Name", name);
	}

	public void set_DescriptiveText(String text)
	{
		set("DescriptiveText", text);
	}

	public void set_IsolatedRegion(IsolatedRegion region)
	{
		set("IsolatedRegion", region);
	}
}
