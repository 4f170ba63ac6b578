/*
 * Holds Koin-style factory lambdas that produce a Context and several auth providers, each run
 * with a Scope receiver and a ParametersHolder argument.
 */
package com.dravetec.libraries.auth.core.di

import android.content.Context
import com.dravetec.libraries.auth.core.data.auth_provider.AuthProvider
import com.dravetec.libraries.auth.core.data.auth_provider.ExtendedAuthProvider
import com.dravetec.libraries.auth.core.data.auth_provider.LegacyAuthProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Only context and authProvider must be passed; the other three provider lambdas default to
 * returning null when omitted.
 */
data class AuthCoreExternalDefinitions(
    val context: Scope.(ParametersHolder) -> Context,
    val authProvider: Scope.(ParametersHolder) -> AuthProvider,
    val mvpdAuthProvider: Scope.(ParametersHolder) -> ExtendedAuthProvider? = { null },
    val amcPlusAuthProvider: Scope.(ParametersHolder) -> LegacyAuthProvider? = { null },
    val galaxyAuthProvider: Scope.(ParametersHolder) -> AuthProvider? = { null },
)
