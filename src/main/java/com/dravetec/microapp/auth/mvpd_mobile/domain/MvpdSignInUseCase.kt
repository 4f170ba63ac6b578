package com.dravetec.microapp.auth.mvpd_mobile.domain

import com.dravetec.core.auth.model2.M15AuthIdentity
import com.dravetec.core.base_domain.usecase.ParamsFirstUseCase

/**
 * Use case class which invoke mvpd sign-in & returns result as [M15AuthIdentity]
 */

class MvpdSignInUseCase(
    private val mvpdAuthorizationRepository: MvpdMobileAuthRepository
) : ParamsFirstUseCase<String, Result<M15AuthIdentity>>() {

    /**
     * Passes the provider id straight to the repository and returns its Result unchanged.
     */
    suspend fun execute(mvpdProviderId: String): Result<M15AuthIdentity> {
        return mvpdAuthorizationRepository.authenticate(mvpdProviderId)
    }
}
