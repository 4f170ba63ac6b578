/*
 * Turns locale keys into AudioTrack values whose name and description come from AmcnResources.
 */
package com.dravetec.microapp.video_player.player.track.audio

import android.content.Context
import com.dravetec.core.message.AmcnResources
import com.dravetec.microapp.video_player.R
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import org.koin.core.component.inject

class AudioTrackMapper : VideoPlayerKoinComponent {

    private val amcnResources: AmcnResources by inject()
    private val context: Context by inject()

    fun mapAudioTracks(tracksLocales: List<String>) =
        tracksLocales.map { localeKey -> createAudioTrack(localeKey) }

    fun createAudioTrack(localeKey: String): AudioTrack {
        val trackName = amcnResources.getTrackName(localeKey)
        // The "audio" title falls back to the bundled string when AmcnResources returns null; for
        // example, prefix "Audio" and name "English" give the description "Audio English".
        val audioLabel = (amcnResources.getTitle("audio") ?: context.getString(R.string.audio))
        val trackLabel = "$audioLabel $trackName"
        return AudioTrack(localeKey, trackName, trackLabel)
    }
}
