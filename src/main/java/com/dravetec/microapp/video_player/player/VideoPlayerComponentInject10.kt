/*
 * Looks up a PlaybackController in Koin on every invoke, passing through the stored qualifier and
 * parameter factory, and hands the result back typed only as Any?.
 */
package com.dravetec.microapp.video_player.player

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class VideoPlayerComponentInject10(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?):Function0<Any?> {
        @OptIn(KoinInternalApi::class)
        override fun invoke():Any?{
                // A KoinScopeComponent supplies its own scope, and any other component searches
                // the global root scope.
                val scope=(component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
                return scope.get(PlaybackController::class, qualifier, parameters)
        }
    }
