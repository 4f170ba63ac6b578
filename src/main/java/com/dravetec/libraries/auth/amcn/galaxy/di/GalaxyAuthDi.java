/*
 * Holds the static Koin application holder for the Galaxy auth module.
 */
package com.dravetec.libraries.auth.amcn.galaxy.di;

import com.dravetec.core.di.KoinApplicationHolder;

public final class GalaxyAuthDi extends KoinApplicationHolder {
    public static final GalaxyAuthDi instance = new GalaxyAuthDi();
}
