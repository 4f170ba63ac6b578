/*
 * Koin definition lambda that ignores both arguments and returns a new MParticleEventBus.
 */
package com.dravetec.core

import com.dravetec.core.analytics.event_bus.MParticleEventBus
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val AnalyticsEventBusFactory: Function2<Scope, ParametersHolder, MParticleEventBus> =
    { _, _ -> MParticleEventBus() }
