package com.filenet.api.core;

import com.filenet.api.constants.RefreshMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

/**
 * Stand-in for the content server's Java API, not the API itself: the base of its objects. An object
 * keeps the values set on it, and save() prints them with its pending actions instead of sending
 * them to a server.
 */
public class StandInObject
{
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();
	private final List<Object> pendingActions = new ArrayList<Object>();

	protected void set(String name, Object value)
	{
		values.put(name, value);
	}

	protected void addPending(Object action)
	{
		pendingActions.add(action);
	}

	/**
	 * The refresh mode is ignored here, whereas the real save with REFRESH reloads properties from
	 * the server.
	 */
	public void save(RefreshMode mode)
	{
		System.out.println("save " + this + (pendingActions.isEmpty() ? "" : " pending " + pendingActions));
		pendingActions.clear();
	}

	/**
	 * The type and its values; nested objects and lists show their values, a byte[] (a password)
	 * only its length.
	 */
	@Override
	public String toString()
	{
		StringJoiner text = new StringJoiner(", ", getClass().getSimpleName() + " {", "}");
		values.forEach((name, value) -> text.add(name + "=" + (value instanceof byte[] ? "(" + ((byte[]) value).length + " bytes)"
				: value instanceof Object[] ? Arrays.toString((Object[]) value) : value)));
		return text.toString();
	}
}
