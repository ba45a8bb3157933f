package com.filenet.api.util;

import com.filenet.api.core.Connection;
import com.sun.security.auth.UserPrincipal;

import java.util.ArrayDeque;
import java.util.Deque;

import javax.security.auth.Subject;

/**
 * Stand-in for the content server's Java API, not the API itself: the user context of each thread. No
 * user is authenticated.
 */
public class UserContext
{
	private static final ThreadLocal<UserContext> CONTEXT = ThreadLocal.withInitial(UserContext::new);

	private final Deque<Subject> subjects = new ArrayDeque<Subject>();

	/**
	 * A subject that names the user.
	 */
	public static Subject createSubject(Connection connection, String user, String password, String stanza)
	{
		// Ignores password, connection and stanza; the real API authenticates.
		Subject subject = new Subject();
		subject.getPrincipals().add(new UserPrincipal(user));
		return subject;
	}

	/**
	 * This thread's context.
	 */
	public static UserContext get()
	{
		return CONTEXT.get();
	}

	public void pushSubject(Subject subject)
	{
		subjects.push(subject);
	}
}
