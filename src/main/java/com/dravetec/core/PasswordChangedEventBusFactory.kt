package com.dravetec.core

import com.dravetec.core.routing.event_bus.PasswordChangedEventBus
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds the single PasswordChangedEventBus, ignoring scope and parameters.
 */
val PasswordChangedEventBusFactory: Function2<Scope, ParametersHolder, PasswordChangedEventBus> =
    { _, _ -> PasswordChangedEventBus() }
