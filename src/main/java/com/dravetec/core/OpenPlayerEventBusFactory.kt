package com.dravetec.core

import com.dravetec.core.routing.event_bus.OpenPlayerEventBus
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds the single OpenPlayerEventBus, ignoring scope and parameters.
 */
val OpenPlayerEventBusFactory: Function2<Scope, ParametersHolder, OpenPlayerEventBus> =
    { _, _ -> OpenPlayerEventBus() }
