/*
 * Returns a new AudioTrackController, built with no arguments, on every call. The Koin scope and
 * parameters passed in are ignored.
 */
package com.dravetec.microapp.video_player

import com.dravetec.microapp.video_player.player.track.audio.AudioTrackController
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AudioTrackControllerFactory : Function2<Scope, ParametersHolder, AudioTrackController> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AudioTrackController {
        return AudioTrackController()
    }
}
