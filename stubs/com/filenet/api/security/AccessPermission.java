package com.filenet.api.security;

import com.filenet.api.constants.AccessType;
import com.filenet.api.core.StandInObject;

/**
 * Stand-in for the content server's Java API, not the API itself.
 */
public class AccessPermission extends StandInObject
{
	public void set_GranteeName(String name)
	{
		set("GranteeName", name);
	}

	public void set_AccessType(AccessType type)
	{
		set("AccessType", type);
	}

	public void set_AccessMask(Integer mask)
	{
		set("AccessMask", mask);
	}
}
