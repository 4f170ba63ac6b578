package com.dravetec.core

import com.dravetec.core.eventbus.OpenCommandBus
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds the single OpenCommandBus, ignoring scope and parameters.
 */
val OpenCommandBusFactory: Function2<Scope, ParametersHolder, OpenCommandBus> =
    { _, _ -> OpenCommandBus() }
