/*
 * Koin definition that ignores its inputs and returns whatever DeeplinkEventBus
 * KoinServiceLocator.alexaEventBus holds, rather than building one.
 */
package com.dravetec.data

import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.alexa.event_bus.DeeplinkEventBus
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val AlexaEventBusDefinition: Function2<Scope, ParametersHolder, DeeplinkEventBus> = { scope, params ->
    KoinServiceLocator.alexaEventBus
}
