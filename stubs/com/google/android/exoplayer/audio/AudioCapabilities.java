// Stand-in for ExoPlayer 1's audio capabilities (com.google.android.exoplayer.audio), which no registry serves: the encodings and channel count that the audio output takes.
package com.google.android.exoplayer.audio;

import java.util.Arrays;

public final class AudioCapabilities {
    private final int[] encodings;
    private final int maxChannelCount;

    public AudioCapabilities(int[] encodings, int maxChannelCount) {
        this.encodings = encodings.clone();
        Arrays.sort(this.encodings);
        this.maxChannelCount = maxChannelCount;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AudioCapabilities && Arrays.equals(encodings, ((AudioCapabilities) other).encodings)
                && maxChannelCount == ((AudioCapabilities) other).maxChannelCount;
    }

    @Override
    public int hashCode() {
        return maxChannelCount + 31 * Arrays.hashCode(encodings);
    }
}
