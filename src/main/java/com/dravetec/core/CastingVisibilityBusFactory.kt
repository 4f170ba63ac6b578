/*
 * Koin definition lambda that discards scope and parameters and constructs a CastingVisibilityBus.
 */
package com.dravetec.core

import com.dravetec.core.eventbus.CastingVisibilityBus
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val CastingVisibilityBusFactory: Function2<Scope, ParametersHolder, CastingVisibilityBus> =
    { _, _ -> CastingVisibilityBus() }
