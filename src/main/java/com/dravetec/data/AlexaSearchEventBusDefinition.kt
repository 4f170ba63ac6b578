/*
 * Koin definition that ignores its inputs and returns whatever SearchEventBus
 * KoinServiceLocator.alexaSearchEventBus holds, rather than building one.
 */
package com.dravetec.data

import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.alexa.event_bus.search.SearchEventBus
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val AlexaSearchEventBusDefinition: (Scope, ParametersHolder) -> SearchEventBus = { scope, params ->
    KoinServiceLocator.alexaSearchEventBus
}
