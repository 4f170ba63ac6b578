/*
 * Resolves a LivestreamController through Koin on invoke. Whether a fresh or a shared instance
 * comes back depends on how the type is declared in the Koin module.
 */
package com.dravetec.microapp.video_player.player

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class VideoPlayerComponentInject13(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?):Function0<Any?> {
        @OptIn(KoinInternalApi::class)
        override fun invoke():Any?{
                // Falls back to the root scope when the component carries no scope of its own.
                val scope=(component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
                return scope.get(LivestreamController::class, qualifier, parameters)
        }
    }
