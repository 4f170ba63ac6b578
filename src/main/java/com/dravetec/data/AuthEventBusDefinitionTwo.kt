/*
 * Koin definition that exposes the SubscriptionPausedBus held by KoinServiceLocator, so dependents
 * resolved through the container receive that locator property instead of a newly built bus.
 */
package com.dravetec.data

import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.auth.event_bus.SubscriptionPausedBus
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AuthEventBusDefinitionTwo : Function2<Scope, ParametersHolder, SubscriptionPausedBus> {
    override fun invoke(p1: Scope, p2: ParametersHolder) =
        KoinServiceLocator.subscriptionPausedBus
}
