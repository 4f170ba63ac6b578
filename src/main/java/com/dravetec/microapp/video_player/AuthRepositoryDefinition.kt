package com.dravetec.microapp.video_player

import com.dravetec.libraries.auth.core.data.repository.AuthRepository
import com.dravetec.libraries.auth.core.di.AuthDiModule
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Delegates to AuthDiModule rather than this scope, bridging the auth library's instance into the
 * player's Koin graph; parameters are ignored.
 */
internal val authRepositoryDefinition: Function2<Scope, ParametersHolder, AuthRepository> =
    { _, _ -> AuthDiModule.authRepository }
