package com.dravetec.libraries.configs.data.repository

import kotlinx.coroutines.flow.Flow

/**
 * The app's settings, stored by key; the key's type follows the value's or the default's type.
 */
interface PreferencesRepository {
    suspend fun clear()

    fun setValue(keyName: String, value: Any?)

    fun <T> getValueFlow(key: String, defaultValue: T): Flow<T?>

    suspend fun <T> getValue(key: String, defaultValue: T): T?

    suspend fun setValueSync(key: String, value: Any?)
}
