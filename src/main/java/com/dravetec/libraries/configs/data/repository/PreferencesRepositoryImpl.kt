/*
 * Stores and reads typed settings in the shared preferences DataStore, choosing the key type from
 * the runtime type of the value or default. Writes run through setValueSync, either awaited by the
 * caller or launched on a background IO scope by setValue. Reads map the DataStore flow through
 * keyFor, and getValue takes the first emission.
 */
package com.dravetec.libraries.configs.data.repository

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal class PreferencesRepositoryImpl(private val context: Context) : PreferencesRepository {
    private val dataStore = context.getDataStore()
    /**
     * SupervisorJob keeps one failed fire-and-forget write from cancelling the scope, so later
     * setValue calls still run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override suspend fun clear() {
        dataStore.edit {
            it.clear()
        }
    }

    /**
     * Returns before the write completes; a failure such as an unsupported type is thrown inside
     * the launched coroutine, not to the caller.
     */
    override fun setValue(keyName: String, value: Any?) {
        scope.launch {
            setValueSync(keyName, value)
        }
    }

    /**
     * Keys are typed by defaultValue, so a null default reads the String key, and an unsupported
     * default type throws here before any flow is built.
     */
    override fun <T> getValueFlow(key: String, defaultValue: T): Flow<T?> {
        val preferenceKey = keyFor(key, defaultValue)
        return dataStore.data.map {
            // keyFor picks the key type that matches defaultValue
            it[preferenceKey] ?: defaultValue
        }
    }

    override suspend fun <T> getValue(key: String, defaultValue: T): T? {
        return getValueFlow(key, defaultValue).first()
    }

    /**
     * Null is written as an empty String rather than removed, so later reads return that String
     * instead of the default.
     */
    override suspend fun setValueSync(key: String, value: Any?) {
        when (value) {
            is String, null -> dataStore.edit { it[stringPreferencesKey(key)] = value as? String ?: "" }
            is Int -> dataStore.edit { it[intPreferencesKey(key)] = value }
            is Long -> dataStore.edit { it[longPreferencesKey(key)] = value }
            is Double -> dataStore.edit { it[doublePreferencesKey(key)] = value }
            is Float -> dataStore.edit { it[floatPreferencesKey(key)] = value }
            is Boolean -> dataStore.edit { it[booleanPreferencesKey(key)] = value }
            is Set<*> -> dataStore.edit {
                // Set elements are not checked; the cast only holds for sets of String.
                @Suppress("UNCHECKED_CAST")
                it[stringSetPreferencesKey(key)] = value as Set<String>
            }
            else -> throw UnsupportedOperationException("Not implemented")
        }
    }

    /**
     * The cast is unchecked: T follows defaultValue, e.g. a default of 5 yields an Int key and a
     * default of 5L a Long key.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> keyFor(keyName: String, defaultValue: T): Preferences.Key<T> = when (defaultValue) {
        is String, null -> stringPreferencesKey(keyName)
        is Int -> intPreferencesKey(keyName)
        is Long -> longPreferencesKey(keyName)
        is Double -> doublePreferencesKey(keyName)
        is Float -> floatPreferencesKey(keyName)
        is Boolean -> booleanPreferencesKey(keyName)
        is Set<*> -> stringSetPreferencesKey(keyName)
        else -> throw UnsupportedOperationException("Not implemented")
    } as Preferences.Key<T>
}
