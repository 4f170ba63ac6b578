/*
 * Holds an authentication repository, received through its constructor, as a private dependency.
 */
package com.dravetec.libraries.auth.core.domain.usecase

import com.dravetec.libraries.auth.core.data.repository.AuthRepository

class LogoutUseCase(
    private val authenticationRepository: AuthRepository,
)
