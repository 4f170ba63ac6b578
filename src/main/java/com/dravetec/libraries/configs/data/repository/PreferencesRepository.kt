package com.dravetec.libraries.configs.data.repository

import kotlinx.coroutines.flow.Flow

/**
 * The app's key-value settings. A value's type follows the type of the default it is read with.
 */
interface PreferencesRepository {
    suspend fun clear()

    /** Stores in the background; [setValueSync] suspends until the value is saved. */
    fun setValue(keyName: String, value: Any?)

    fun <T> getValueFlow(key: String, defaultValue: T): Flow<T?>

    suspend fun <T> getValue(key: String, defaultValue: T): T?

    suspend fun setValueSync(key: String, value: Any?)
}
