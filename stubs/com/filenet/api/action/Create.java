package com.filenet.api.action;

/**
 * Stand-in for the content server's Java API, not the API itself: the pending action that creates an
 * object of the named class.
 */
public class Create
{
	private final String className;

	public Create(String className, Object value1, Object value2, Object value3, Object value4, Object value5)
	{
		this.className = className;
	}

	@Override
	public String toString()
	{
		return "Create " + className;
	}
}
