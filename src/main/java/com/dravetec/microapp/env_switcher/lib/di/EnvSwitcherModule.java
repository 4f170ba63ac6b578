/*
 * Single holder of the environment switcher's Koin application, read by EnvSwitcherComponent's
 * scope resolver.
 */
package com.dravetec.microapp.env_switcher.lib.di;

import com.dravetec.core.di.KoinApplicationHolder;

public final class EnvSwitcherModule extends KoinApplicationHolder {
    public static final EnvSwitcherModule INSTANCE = new EnvSwitcherModule();
}
