/*
 * Exposes one preferences DataStore named "settings" as a Context extension, with an internal
 * accessor the repository reads it through.
 */
package com.dravetec.libraries.configs.data.repository

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.PreferenceDataStore: DataStore<Preferences> by preferencesDataStore("settings")

internal fun Context.getDataStore(): DataStore<Preferences> {
    return PreferenceDataStore
}
