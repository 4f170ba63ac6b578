/*
 * Wraps the repository's session check as a use case that takes no input and yields a Boolean
 * result.
 */
package com.dravetec.libraries.auth.core.domain.usecase

import com.dravetec.core.base_domain.usecase.AbstractUseCase
import com.dravetec.libraries.auth.core.data.repository.AuthRepository

class CheckAuthenticationUseCase(
    private val authenticationRepository: AuthRepository,
) : AbstractUseCase<Boolean, Unit>() {

    /**
     * Checks the current session through the repository.
     */
    override suspend fun execute(params: Unit?): Result<Boolean> {
        // Params are ignored, and the repository's Result is returned unchanged.
        return authenticationRepository.validateSession()
    }
}
