/*
 * Inputs for building the MVPD SDK Koin modules: provider settings plus a Koin definition lambda
 * that supplies the Context.
 */
package com.dravetec.libraries.auth.mvpd.sdk.di

import android.content.Context
import com.dravetec.libraries.auth.mvpd.sdk.domain.MvpdProviderSettings
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

data class AuthMvpdSdkExternalDefinitions(
    val mvpdProviderSettings: MvpdProviderSettings,
    val context: Scope.(ParametersHolder) -> Context,
)
