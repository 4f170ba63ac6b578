// Stand-in for the IMA ad SDK class VideoProgressUpdate (outside code, not served): an ad service, not rebuilt: it serves no ads, so every request answers that content may play.
package com.google.ads.interactivemedia.v3.api.player;

public class VideoProgressUpdate {
    public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1, -1);

    private final long currentTimeMs;
    private final long durationMs;

    public VideoProgressUpdate(long currentTimeMs, long durationMs) {
        this.currentTimeMs = currentTimeMs;
        this.durationMs = durationMs;
    }
}
