/*
 * Koin definition that always returns Dispatchers.Main, so coroutines started with this context
 * run on the main thread whatever the scope or parameters.
 */
package com.dravetec.microapp.video_player

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CoroutineContextDefinition : (Scope, ParametersHolder) -> CoroutineContext {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CoroutineContext = Dispatchers.Main
}
