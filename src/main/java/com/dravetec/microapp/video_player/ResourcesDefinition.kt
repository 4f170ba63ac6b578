/*
 * Koin definition that exposes KoinServiceLocator.resources as AmcnResources, read on each invoke
 * while scope and parameters are ignored.
 */
package com.dravetec.microapp.video_player

import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.message.AmcnResources
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ResourcesDefinition : (Scope, ParametersHolder) -> AmcnResources {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AmcnResources =
        KoinServiceLocator.resources
}
