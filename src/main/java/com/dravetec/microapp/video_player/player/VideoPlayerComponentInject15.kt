/*
 * Resolves the AudioFocusHelper from Koin on demand. The declared return type is Any?, even though
 * only an AudioFocusHelper is requested, with the stored qualifier and optional parameters.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.microapp.video_player.player.helpers.AudioFocusHelper
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class VideoPlayerComponentInject15(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?):Function0<Any?> {
        @OptIn(KoinInternalApi::class)
        override fun invoke():Any?{
                // Chooses the lookup scope: the component's own scope when it has one, and the
                // root scope otherwise.
                val scope=(component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
                return scope.get(AudioFocusHelper::class, qualifier, parameters)
        }
    }
