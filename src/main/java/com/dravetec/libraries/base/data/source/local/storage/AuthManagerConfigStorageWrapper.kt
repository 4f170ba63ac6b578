package com.dravetec.libraries.base.data.source.local.storage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Keeps the auth configuration in memory, starting from [initial]; the configuration is saved
 * again each time the app configuration loads.
 */
class AuthManagerConfigStorageWrapper<T>(initial: T?) : AuthStorage<T> {

    private val state = MutableStateFlow(initial)

    override fun retrieve(): Flow<T?> = state

    override fun saveData(data: T) {
        state.value = data
    }
}
