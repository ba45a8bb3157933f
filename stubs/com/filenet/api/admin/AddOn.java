package com.filenet.api.admin;

import com.filenet.api.core.StandInObject;
import com.filenet.api.util.Id;

/**
 * Stand-in for the content server's Java API, not the API itself.
 */
public class AddOn extends StandInObject
{
	public AddOn(Id id)
	{
		set("Id", id);
	}
}
