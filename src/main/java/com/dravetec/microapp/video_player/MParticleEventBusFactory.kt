/*
 * Exposes KoinServiceLocator.analyticsEventBus to Koin as a nullable MParticleEventBus. The value
 * is passed through unchanged, so consumers get null whenever the locator holds none.
 */
package com.dravetec.microapp.video_player

import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.analytics.event_bus.MParticleEventBus
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MParticleEventBusFactory : Function2<Scope, ParametersHolder, MParticleEventBus?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MParticleEventBus? {
        return KoinServiceLocator.analyticsEventBus
    }
}
