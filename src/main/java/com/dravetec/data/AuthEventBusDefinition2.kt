/*
 * Koin definition that ignores its inputs and returns the SubscriptionActivatedBus held in
 * KoinServiceLocator.authEventBus, rather than building one.
 */
package com.dravetec.data

import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.auth.event_bus.SubscriptionActivatedBus
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val AuthEventBusDefinition2: Function2<Scope, ParametersHolder, SubscriptionActivatedBus> =
    { scope, _ ->
        KoinServiceLocator.authEventBus
    }
