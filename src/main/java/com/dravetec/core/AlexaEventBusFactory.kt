/*
 * Koin definition that ignores its scope and parameters and builds a new DeeplinkEventBus.
 */
package com.dravetec.core

import com.dravetec.core.alexa.event_bus.DeeplinkEventBus
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val AlexaEventBusFactory: Function2<Scope, ParametersHolder, DeeplinkEventBus> =
    { _, _ -> DeeplinkEventBus() }
