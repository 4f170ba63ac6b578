/*
 * Resolves an Android Context from Koin behind a zero-argument function, so the lookup runs only
 * when the function is invoked.
 */
package com.dravetec.microapp.video_player.player

import android.content.Context
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class PlaybackControllerContextInject(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> Any? {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): Any? {
        // A scoped component resolves from its own scope and any other from the root scope;
        // qualifier and parameters pass through unchanged.
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get<Context>(qualifier = qualifier, parameters = parameters)
    }
}
