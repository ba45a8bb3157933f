package com.filenet.api.core;

/**
 * Stand-in for the content server's Java API, not the API itself: it keeps the URI and connects to nothing.
 */
public class Connection
{
	private final String uri;

	Connection(String uri)
	{
		this.uri = uri;
	}

	@Override
	public String toString()
	{
		return uri;
	}
}
