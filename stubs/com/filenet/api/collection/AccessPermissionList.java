package com.filenet.api.collection;

import com.filenet.api.security.AccessPermission;

import java.util.ArrayList;

/**
 * Stand-in for the content server's Java API, not the API itself.
 */
public class AccessPermissionList extends ArrayList<AccessPermission>
{
}
