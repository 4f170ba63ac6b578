/*
 * Koin definition that ignores its inputs and returns the AuthRepository exposed by AuthDiModule,
 * so resolution goes through that module.
 */
package com.dravetec.data

import com.dravetec.libraries.auth.core.data.repository.AuthRepository
import com.dravetec.libraries.auth.core.di.AuthDiModule
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val AuthRepositoryDefinition: Function2<Scope, ParametersHolder, AuthRepository> =
    { scope, _ -> AuthDiModule.authRepository }
