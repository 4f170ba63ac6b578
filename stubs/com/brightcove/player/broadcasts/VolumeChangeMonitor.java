// Stand-in for the Brightcove player SDK (served by no registry): measures how long the music stream's volume
// stays at zero while monitoring.
package com.brightcove.player.broadcasts;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;

public class VolumeChangeMonitor {
    private final AudioManager audioManager;
    private long zeroSince = -1;
    private long zeroDuration;
    private boolean monitoring;

    public VolumeChangeMonitor(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void startMonitoring() {
        monitoring = true;
        zeroDuration = 0;
        zeroSince = isMuted() ? SystemClock.elapsedRealtime() : -1;
    }

    public void stopMonitoring() {
        getVolumeZeroDuration();
        monitoring = false;
        zeroSince = -1;
    }

    /** Milliseconds spent at zero volume since monitoring started. */
    public long getVolumeZeroDuration() {
        if (monitoring && zeroSince >= 0) {
            long now = SystemClock.elapsedRealtime();
            zeroDuration += now - zeroSince;
            zeroSince = isMuted() ? now : -1;
        }
        return zeroDuration;
    }

    private boolean isMuted() {
        return audioManager != null && audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
    }
}
