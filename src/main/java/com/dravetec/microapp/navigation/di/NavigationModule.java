package com.dravetec.microapp.navigation.di;

import com.dravetec.core.di.KoinApplicationHolder;

/**
 * Single holder; the navigation scope resolver reads only INSTANCE.
 */
public final class NavigationModule extends KoinApplicationHolder {
    public static final NavigationModule INSTANCE = new NavigationModule();
}
