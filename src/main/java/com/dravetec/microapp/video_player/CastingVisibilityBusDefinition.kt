/*
 * Koin definition that supplies the CastingVisibilityBus by returning KoinServiceLocator.eventBus;
 * scope and parameters go unused, so the bus comes from the locator.
 */
package com.dravetec.microapp.video_player

import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.eventbus.CastingVisibilityBus
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CastingVisibilityBusDefinition : (Scope, ParametersHolder) -> CastingVisibilityBus {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CastingVisibilityBus =
        KoinServiceLocator.eventBus
}
