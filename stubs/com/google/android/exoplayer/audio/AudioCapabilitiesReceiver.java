// Stand-in for ExoPlayer 1's audio capabilities receiver (com.google.android.exoplayer.audio), which no registry serves: it hands the listener the capabilities of a plain stereo PCM output when registered.
package com.google.android.exoplayer.audio;

import android.content.Context;
import android.media.AudioFormat;

public final class AudioCapabilitiesReceiver {
    public interface Listener {
        void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities);
    }

    private final Listener listener;

    public AudioCapabilitiesReceiver(Context context, Listener listener) {
        this.listener = listener;
    }

    public AudioCapabilities register() {
        AudioCapabilities capabilities = new AudioCapabilities(new int[] {AudioFormat.ENCODING_PCM_16BIT}, 2);
        listener.onAudioCapabilitiesChanged(capabilities);
        return capabilities;
    }

    public void unregister() {
    }
}
