/*
 * Single holder of the settings feature's Koin application, read by SettingsComponent's resolver.
 */
package com.dravetec.microapp.settings.di;

import com.dravetec.core.di.KoinApplicationHolder;

public final class SettingsModule extends KoinApplicationHolder {
    public static final SettingsModule INSTANCE = new SettingsModule();
}
