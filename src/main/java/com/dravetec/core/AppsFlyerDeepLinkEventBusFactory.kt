/*
 * Koin definition lambda that ignores its scope and parameters and returns a new
 * AppsFlyerDeepLinkEventBus.
 */
package com.dravetec.core

import com.dravetec.core.routing.event_bus.AppsFlyerDeepLinkEventBus
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val AppsFlyerDeepLinkEventBusFactory: Function2<Scope, ParametersHolder, AppsFlyerDeepLinkEventBus> =
    { _, _ -> AppsFlyerDeepLinkEventBus() }
