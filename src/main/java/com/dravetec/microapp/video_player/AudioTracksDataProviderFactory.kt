/*
 * Hands Koin a new AudioTracksDataProvider on each invoke, created with no arguments, so neither
 * the scope nor the parameters affect it.
 */
package com.dravetec.microapp.video_player

import com.dravetec.microapp.video_player.player.track.audio.AudioTracksDataProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AudioTracksDataProviderFactory : Function2<Scope, ParametersHolder, AudioTracksDataProvider> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AudioTracksDataProvider {
        return AudioTracksDataProvider()
    }
}
