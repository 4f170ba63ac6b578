/*
 * Koin definition that ignores both of its arguments and builds a new CastingStatusEventBus.
 */
package com.dravetec.core

import com.dravetec.core.routing.event_bus.CastingStatusEventBus
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val CastingStatusEventBusFactory: Function2<Scope, ParametersHolder, CastingStatusEventBus> =
    { _, _ -> CastingStatusEventBus() }
