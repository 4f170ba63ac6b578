package com.dravetec.libraries.auth.core.domain.usecase

import com.dravetec.core.auth.model2.M15AuthSession
import com.dravetec.libraries.auth.core.data.repository.AuthRepository
import kotlinx.coroutines.flow.Flow

/**
 * Exposes authentication state streams for observers.
 */
class AuthStateUseCase(
    private val authenticationRepository: AuthRepository,
) {
    /**
     * Observe the current session state.
     */
    fun getAuthState(): Flow<M15AuthSession> = authenticationRepository.observeAuthState()

}
