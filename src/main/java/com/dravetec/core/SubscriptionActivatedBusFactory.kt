package com.dravetec.core

import com.dravetec.core.auth.event_bus.SubscriptionActivatedBus
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds the single SubscriptionActivatedBus, ignoring scope and parameters.
 */
val SubscriptionActivatedBusFactory: Function2<Scope, ParametersHolder, SubscriptionActivatedBus> =
    { _, _ -> SubscriptionActivatedBus() }
