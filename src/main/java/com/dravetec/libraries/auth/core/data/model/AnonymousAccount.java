package com.dravetec.libraries.auth.core.data.model;

/**
 * Has no equals override, so a new instance never equals INSTANCE.
 */
public final class AnonymousAccount extends AuthenticationState {
	public static final AnonymousAccount INSTANCE = new AnonymousAccount();

	public AnonymousAccount() {
		super(null);
	}
}
