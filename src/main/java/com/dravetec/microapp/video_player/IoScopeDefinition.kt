/*
 * Koin definition that returns KoinServiceLocator.ioDispatcherScope, a CoroutineScope taken from
 * the locator; the requesting scope and parameters play no part.
 */
package com.dravetec.microapp.video_player

import com.dravetec.core.KoinServiceLocator
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object IoScopeDefinition : (Scope, ParametersHolder) -> CoroutineScope {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CoroutineScope =
        KoinServiceLocator.ioDispatcherScope
}
