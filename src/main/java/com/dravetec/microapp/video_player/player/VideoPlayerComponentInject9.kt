/*
 * Fetches a KeyEventsControllerImpl from Koin each time it is called, passing the stored qualifier
 * and lazily built parameters through unchanged and returning the result as Any?.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.microapp.video_player.player.keyevents.KeyEventsControllerImpl
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class VideoPlayerComponentInject9(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?):Function0<Any?> {
        @OptIn(KoinInternalApi::class)
        override fun invoke():Any?{
                // Falls back to the root scope only when the component is not a
                // KoinScopeComponent, while scoped components resolve from their own scope.
                val scope=(component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
                return scope.get(KeyEventsControllerImpl::class, qualifier, parameters)
        }
    }
