package com.filenet.api.constants;

import com.filenet.api.util.Id;

/**
 * Stand-in for the content server's Java API, not the API itself: the system add-on ids, with values of
 * the stand-in's own.
 */
public class SystemAddOnId
{
	public static final Id CONTENT_ENGINE_BASE = Id.createId();
	public static final Id CFS_IS = Id.createId();
	public static final Id PROCESS_ENGINE = Id.createId();
	public static final Id APPLICATION_BASE = Id.createId();
	public static final Id STORED_SEARCH = Id.createId();
	public static final Id PUBLISHING = Id.createId();
	public static final Id WORKPLACE_BASE = Id.createId();
	public static final Id WORKPLACE_ROLES = Id.createId();
	public static final Id WORKPLACE_EMAIL = Id.createId();
	public static final Id WORKPLACE_FORMS = Id.createId();
	public static final Id WORKPLACE_TEMPLATES = Id.createId();
	public static final Id DITA_PUBLISHING = Id.createId();
	public static final Id WORKPLACE_XT_EXTENSIONS = Id.createId();
}
