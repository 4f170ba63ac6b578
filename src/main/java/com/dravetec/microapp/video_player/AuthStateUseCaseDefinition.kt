/*
 * Bridges the auth library into the player's Koin graph: the AuthStateUseCase comes from
 * AuthDiModule.sessionUseCase rather than being resolved in this scope.
 */
package com.dravetec.microapp.video_player

import com.dravetec.libraries.auth.core.di.AuthDiModule
import com.dravetec.libraries.auth.core.domain.usecase.AuthStateUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val AuthStateUseCaseDefinition: Function2<Scope, ParametersHolder, AuthStateUseCase> =
    { _, _ -> AuthDiModule.sessionUseCase }
