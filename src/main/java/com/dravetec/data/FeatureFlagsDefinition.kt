/*
 * Koin definition that ignores its inputs and returns the FeatureFlagsProvider held in
 * KoinServiceLocator.features, rather than building one.
 */
package com.dravetec.data

import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.m15.feature_flags.FeatureFlagsProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val FeatureFlagsDefinition: (Scope, ParametersHolder) -> FeatureFlagsProvider = { scope, params ->
    KoinServiceLocator.features
}
