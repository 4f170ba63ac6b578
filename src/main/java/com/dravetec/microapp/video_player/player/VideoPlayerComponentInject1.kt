/*
 * Resolves a VideoPlayerStylingHelper from Koin each time it is invoked, using the qualifier and
 * lazily built parameters given at construction, and returns it typed only as Any?.
 */
package com.dravetec.microapp.video_player.player

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class VideoPlayerComponentInject1(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?):Function0<Any?> {
        @OptIn(KoinInternalApi::class)
        override fun invoke():Any?{
                // A component with its own scope resolves there, and any other component falls
                // back to the root scope.
                val scope=(component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
                return scope.get(VideoPlayerStylingHelper::class, qualifier, parameters)
        }
    }
