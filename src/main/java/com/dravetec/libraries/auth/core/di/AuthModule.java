/*
 * Holds the single Koin application that AuthKoinComponent implementations resolve their
 * dependencies from.
 */
package com.dravetec.libraries.auth.core.di;

import com.dravetec.core.di.KoinApplicationHolder;

public final class AuthModule extends KoinApplicationHolder {
	public static final AuthModule INSTANCE = new AuthModule();
}
