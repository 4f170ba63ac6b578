package com.dravetec.libraries.auth.mvpd.sdk.di;

import com.dravetec.core.di.Qualifiers;
import com.dravetec.libraries.auth.core.di.CoreQualifiers;

import org.koin.core.qualifier.c;

public final class MvpdSdkQualifiers {
	public static final MvpdSdkQualifiers INSTANCE = new MvpdSdkQualifiers();

	public static final c primaryQualifier = Qualifiers.INSTANCE.getApplicationCoroutineScope();
	/**
	 * Reads the same static qualifier object that CoreQualifiers holds, so both names resolve
	 * identical bindings.
	 */
	public static final c secondaryQualifier = CoreQualifiers.INSTANCE.getAuthManagerConfigStorage();

	public final c getPrimaryQualifier() {
		return primaryQualifier;
	}

	public final c getSecondaryQualifier() {
		return secondaryQualifier;
	}
}
