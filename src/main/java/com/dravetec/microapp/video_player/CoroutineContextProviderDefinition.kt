/*
 * Koin definition that returns the CoroutineContext held by KoinServiceLocator rather than a fixed
 * dispatcher; which of the two CoroutineContext definitions a consumer gets depends on how each is
 * registered.
 */
package com.dravetec.microapp.video_player

import com.dravetec.core.KoinServiceLocator
import kotlin.coroutines.CoroutineContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CoroutineContextProviderDefinition : (Scope, ParametersHolder) -> CoroutineContext {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CoroutineContext =
        KoinServiceLocator.coroutineContext
}
