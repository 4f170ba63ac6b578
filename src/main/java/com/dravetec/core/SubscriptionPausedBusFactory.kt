package com.dravetec.core

import com.dravetec.core.auth.event_bus.SubscriptionPausedBus
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds the single SubscriptionPausedBus, ignoring scope and parameters.
 */
val SubscriptionPausedBusFactory: Function2<Scope, ParametersHolder, SubscriptionPausedBus> =
    { _, _ -> SubscriptionPausedBus() }
