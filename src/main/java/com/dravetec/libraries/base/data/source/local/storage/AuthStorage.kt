package com.dravetec.libraries.base.data.source.local.storage

import kotlinx.coroutines.flow.Flow

/**
 * Keeps one value of the auth library (its configuration, or the user) and streams it.
 */
interface AuthStorage<T> {

    /** The kept value, null until one is saved. */
    fun retrieve(): Flow<T?>

    fun saveData(data: T)
}
