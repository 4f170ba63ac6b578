/*
 * Static holder whose Koin application serves ContinueWatchingKoinComponent lookups.
 */
package com.dravetec.microapp.continuewatching.di;

import com.dravetec.core.di.KoinApplicationHolder;

public final class ContinueWatchingModule extends KoinApplicationHolder {

    public static final ContinueWatchingModule instance = new ContinueWatchingModule();
}
