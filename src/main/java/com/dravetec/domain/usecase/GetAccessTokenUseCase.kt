/*
 * Exposes the auth repository's user-profile stream as subscription status values, with a Unit
 * parameter that observeAccessToken ignores.
 */
package com.dravetec.domain.usecase

import com.dravetec.core.auth.model.SubscriptionStatus
import com.dravetec.core.base_domain.usecase.UseCaseBase
import com.dravetec.libraries.auth.core.data.repository.AuthRepository
import kotlinx.coroutines.flow.Flow

class GetAccessTokenUseCase(private val accessTokenRepository: AuthRepository) :
UseCaseBase<Flow<SubscriptionStatus>, Unit>() {
    fun observeAccessToken(params: Unit): Flow<SubscriptionStatus> = accessTokenRepository.observeUserProfile()
}
