/*
 * Holds the single Koin application that MvpdKoinComponent implementations resolve their
 * dependencies from.
 */
package com.dravetec.libraries.auth.mvpd.core.di;

import com.dravetec.core.di.KoinApplicationHolder;

public final class MvpdCoreModule extends KoinApplicationHolder {
	public static final MvpdCoreModule INSTANCE = new MvpdCoreModule();
}
