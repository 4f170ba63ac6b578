package com.dravetec.microapp.video_player

import com.dravetec.libraries.auth.core.data.repository.AuthRepository
import com.dravetec.libraries.auth.core.di.AuthDiModule
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AuthRepositoryDefinition : (Scope, ParametersHolder) -> AuthRepository {
    /**
     * Bridges the auth library's AuthDiModule instance into this module's Koin graph.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): AuthRepository =
        AuthDiModule.authRepository
}
