/*
 * Holds a private default audio track locale constant, "en", and no methods.
 */
package com.dravetec.microapp.video_player.player.track.audio;

public final class AudioTracksDataProviderKt {
    private static final String DEFAULT_AUDIO_TRACK_LOCALE = "en";
}
