package com.dravetec.core

import com.dravetec.core.routing.event_bus.NavigationLoadedEventBus
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Definition for the NavigationLoadedEventBus singleton
val RoutingEventBusFactory: Function2<Scope, ParametersHolder, NavigationLoadedEventBus> =
    { _, _ -> NavigationLoadedEventBus() }
