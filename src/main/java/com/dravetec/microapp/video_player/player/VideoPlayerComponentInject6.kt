/*
 * Obtains the VideoPlayerUi from Koin every time it is called, using the qualifier and parameter
 * supplier fixed at construction, and returns it untyped.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.microapp.video_player.player.ui.VideoPlayerUi
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class VideoPlayerComponentInject6(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?):Function0<Any?> {
        @OptIn(KoinInternalApi::class)
        override fun invoke():Any?{
                // The as? cast yields null for components without a scope, and the elvis operator
                // turns that null into the root scope.
                val scope=(component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
                return scope.get(VideoPlayerUi::class, qualifier, parameters)
        }
    }
