/*
 * The one shared holder from which KoinAware components obtain their Koin application.
 */
package com.dravetec.core.di;

/**
 * Default Koin Application.
 */
public final class DefaultKoinHolder extends KoinApplicationHolder {
    public static final DefaultKoinHolder INSTANCE = new DefaultKoinHolder();
}
