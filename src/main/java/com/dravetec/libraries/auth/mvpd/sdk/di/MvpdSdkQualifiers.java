/*
 * Gathers two qualifiers defined elsewhere for the MVPD SDK: the shared application coroutine
 * scope and the core auth-manager configuration storage qualifier.
 */
package com.dravetec.libraries.auth.mvpd.sdk.di;

import com.dravetec.core.di.Qualifiers;
import com.dravetec.libraries.auth.core.di.CoreQualifiers;

import org.koin.core.qualifier.Qualifier;

public final class MvpdSdkQualifiers {
	public static final MvpdSdkQualifiers INSTANCE = new MvpdSdkQualifiers();

	public static final Qualifier primaryQualifier = Qualifiers.INSTANCE.getApplicationCoroutineScope();
	/**
	 * Is the same object as CoreQualifiers' static field, because that getter returns the field;
	 * reaching it here also loads CoreQualifiers first.
	 */
	public static final Qualifier secondaryQualifier = CoreQualifiers.INSTANCE.getAuthManagerConfigStorage();

	public final Qualifier getPrimaryQualifier() {
		return primaryQualifier;
	}

	public final Qualifier getSecondaryQualifier() {
		return secondaryQualifier;
	}
}
