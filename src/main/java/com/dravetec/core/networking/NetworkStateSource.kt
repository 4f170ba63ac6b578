package com.dravetec.core.networking

import kotlinx.coroutines.flow.Flow

interface NetworkStateSource {
    /**
     * Suspends until the current status is known.
     */
    suspend fun refresh(): NetworkConnectionStatus
    fun observe(): Flow<NetworkConnectionStatus>
}
