/*
 * Resolves the locale tag for remote requests by delegating to defaultLocale, which returns the
 * fixed tag "en-us" whatever repository is passed.
 */
package com.dravetec.data.remote.interceptors;

import com.dravetec.libraries.configs.data.repository.PreferencesRepository;

public final class LocaleKt {
    public static final String defaultLocale(PreferencesRepository preferencesRepository) {
        return "en-us";
    }

    public static final String resolveLocale(PreferencesRepository preferencesRepository) {
        return defaultLocale(preferencesRepository);
    }
}
