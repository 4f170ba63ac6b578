/*
 * Koin definition factory that hands out the ExtendedAuthProvider held in AuthDiModule.
 */
package com.dravetec.data

import com.dravetec.libraries.auth.core.data.auth_provider.ExtendedAuthProvider
import com.dravetec.libraries.auth.core.di.AuthDiModule
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The !! makes resolution throw NullPointerException if AuthDiModule.authProviderRegistry is still
 * null when this factory runs.
 */
object AuthProviderProvider2 : Function2<Scope, ParametersHolder, ExtendedAuthProvider> {
    /**
     * Delegates to AuthDiModule.authProviderRegistry; no provider is constructed here.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): ExtendedAuthProvider =
        AuthDiModule.authProviderRegistry!!
}
