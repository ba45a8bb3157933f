package com.filenet.api.util;

import java.util.UUID;

/**
 * Stand-in for the content server's Java API, not the API itself: an object id.
 */
public class Id
{
	private final UUID value = UUID.randomUUID();

	private Id()
	{
	}

	/**
	 * A fresh unique id each call.
	 */
	public static Id createId()
	{
		return new Id();
	}

	@Override
	public String toString()
	{
		return value.toString();
	}
}
