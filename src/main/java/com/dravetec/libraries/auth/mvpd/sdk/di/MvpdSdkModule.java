/*
 * Holds the single Koin application that MvpdSdkKoinComponent implementations resolve their
 * dependencies from.
 */
package com.dravetec.libraries.auth.mvpd.sdk.di;

import com.dravetec.core.di.KoinApplicationHolder;

public final class MvpdSdkModule extends KoinApplicationHolder {
	public static final MvpdSdkModule INSTANCE = new MvpdSdkModule();
}
