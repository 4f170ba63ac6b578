/*
 * Holds lambdas supplied by the caller that take a Koin scope and its injection parameters and
 * build the Context and the MvpdExtensions, which AuthMvpdDiModule registers as singletons.
 */
package com.dravetec.libraries.auth.mvpd.core.di

import android.content.Context
import com.dravetec.libraries.auth.mvpd.core.base.extension.MvpdExtensions
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

data class AuthMvpdCoreExternalDefinitions(
    val context: (Scope, ParametersHolder) -> Context,
    val mvpdAuthProviderFacade: (Scope, ParametersHolder) -> MvpdExtensions
)
