/*
 * Koin definition lambda that constructs a new AudioTrackMapper each time it runs, taking nothing
 * from scope or parameters.
 */
package com.dravetec.microapp.video_player

import com.dravetec.microapp.video_player.player.track.audio.AudioTrackMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val AudioTrackMapperDefinition: Function2<Scope, ParametersHolder, AudioTrackMapper> =
    { _, _ -> AudioTrackMapper() }
