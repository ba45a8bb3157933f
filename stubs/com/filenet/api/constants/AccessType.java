package com.filenet.api.constants;

/**
 * Stand-in for the content server's Java API, not the API itself.
 */
public enum AccessType
{
	/**
	 * Only ALLOW exists here. The real enum also has DENY.
	 */
	ALLOW
}
