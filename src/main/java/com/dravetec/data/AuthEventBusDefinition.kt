/*
 * Koin definition that exposes the SubscriptionInactiveBus held by KoinServiceLocator, so
 * dependents resolved through the container receive that locator property instead of a newly built
 * bus.
 */
package com.dravetec.data

import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.auth.event_bus.SubscriptionInactiveBus
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AuthEventBusDefinition : Function2<Scope, ParametersHolder, SubscriptionInactiveBus> {
    override fun invoke(p1: Scope, p2: ParametersHolder) =
        KoinServiceLocator.subscriptionInactiveBus
}
