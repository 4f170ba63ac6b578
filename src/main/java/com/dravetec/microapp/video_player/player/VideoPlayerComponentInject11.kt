/*
 * Fetches a TrickPlayController from Koin whenever invoked. The qualifier picks among alternative
 * definitions, and the parameters lambda, if given, is handed to Koin to build the instance.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.microapp.video_player.player.trickplay.TrickPlayController
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class VideoPlayerComponentInject11(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?):Function0<Any?> {
        @OptIn(KoinInternalApi::class)
        override fun invoke():Any?{
                // The safe cast picks the component's scope when it has one, so scoped definitions
                // resolve, while plain components use the root scope.
                val scope=(component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
                return scope.get(TrickPlayController::class, qualifier, parameters)
        }
    }
