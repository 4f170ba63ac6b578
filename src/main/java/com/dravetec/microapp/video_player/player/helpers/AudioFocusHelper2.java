/*
 * Creates an Android AudioFocusRequest.Builder seeded with the given focus gain, leaving its other
 * settings at their defaults.
 */
package com.dravetec.microapp.video_player.player.helpers;

import android.media.AudioFocusRequest;

public final class AudioFocusHelper2 {


    public static AudioFocusRequest.Builder createAudioFocusRequestBuilder(int focusGain) {
        return new android.media.AudioFocusRequest.Builder(focusGain);
    }

}
