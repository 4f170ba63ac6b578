/*
 * Resolves a VoiceAssistController from Koin each time it is invoked. The parameters lambda, when
 * present, is handed to Koin rather than called here.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.microapp.video_player.player.voiceassist.VoiceAssistController
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class VideoPlayerComponentInject8(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?):Function0<Any?> {
        @OptIn(KoinInternalApi::class)
        override fun invoke():Any?{
                // Uses the component's scope if it is a KoinScopeComponent, and otherwise the root
                // scope registered with its Koin instance.
                val scope=(component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
                return scope.get(VoiceAssistController::class, qualifier, parameters)
        }
    }
