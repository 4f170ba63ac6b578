/*
 * Wraps a Koin lookup of AudioTrackController in a zero-argument function, so the controller is
 * fetched only when the function is invoked.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.microapp.video_player.player.track.audio.AudioTrackController
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class PlaybackControllerAudioTrackControllerInject(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> Any? {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): Any? {
        // A KoinScopeComponent resolves from its own scope, and any other component from the root
        // scope; qualifier and parameters are forwarded as given.
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get<AudioTrackController>(
            qualifier = qualifier,
            parameters = parameters,
        )
    }
}
