/*
 * Holds the app's single Koin application holder in the static instance field.
 */
package com.dravetec.di;

import com.dravetec.core.di.KoinApplicationHolder;

public final class AppDi extends KoinApplicationHolder {
    public static final AppDi instance = new AppDi();
}
