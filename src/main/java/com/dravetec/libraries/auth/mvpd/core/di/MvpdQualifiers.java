/*
 * Exposes two shared core qualifiers, the IO coroutine context and the application coroutine
 * scope, under MVPD-core names.
 */
package com.dravetec.libraries.auth.mvpd.core.di;

import com.dravetec.core.di.Qualifiers;

import org.koin.core.qualifier.Qualifier;

public final class MvpdQualifiers {
	public static final MvpdQualifiers INSTANCE = new MvpdQualifiers();
	public static final Qualifier primaryQualifier = Qualifiers.INSTANCE.getIoCoroutineContext();
	/**
	 * Has no getter and is reachable only through this static field.
	 */
	public static final Qualifier secondaryQualifier = Qualifiers.INSTANCE.getApplicationCoroutineScope();

	public final Qualifier getPrimaryQualifier() {
		return primaryQualifier;
	}
}
