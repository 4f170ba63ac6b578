package com.dravetec.core

import com.dravetec.core.auth.event_bus.SubscriptionInactiveBus
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds the single SubscriptionInactiveBus, ignoring scope and parameters.
 */
val SubscriptionInactiveBusFactory: Function2<Scope, ParametersHolder, SubscriptionInactiveBus> =
    { _, _ -> SubscriptionInactiveBus() }
