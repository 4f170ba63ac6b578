/*
 * Koin definition that ignores its inputs and returns the NetworkStateSource held in
 * KoinServiceLocator.networking.
 */
package com.dravetec.data

import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.networking.NetworkStateSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val NetworkingDefinition: (Scope, ParametersHolder) -> NetworkStateSource = { scope, params ->
    KoinServiceLocator.networking
}
