package com.dravetec.microapp.splash.di;

import com.dravetec.core.di.KoinApplicationHolder;

/**
 * Single holder; the splash scope resolver reads only INSTANCE.
 */
public final class SplashModule extends KoinApplicationHolder {
    public static final SplashModule INSTANCE = new SplashModule();
}
