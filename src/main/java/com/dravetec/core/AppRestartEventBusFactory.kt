/*
 * Koin definition that discards its scope and parameters and constructs an AppRestartEventBus.
 */
package com.dravetec.core

import com.dravetec.core.routing.event_bus.AppRestartEventBus
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val AppRestartEventBusFactory: Function2<Scope, ParametersHolder, AppRestartEventBus> =
    { _, _ -> AppRestartEventBus() }
