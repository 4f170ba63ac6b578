// Stand-in for the Google Cast SDK (com.google.android.gms.cast), whose framework takes the androidx MediaRouteButton, not the support library one that this app uses: a device, not rebuilt; the receiver's player state.
package com.google.android.gms.cast;

import org.json.JSONObject;

public class MediaStatus {
    public static final int PLAYER_STATE_IDLE = 1;
    public static final int PLAYER_STATE_PLAYING = 2;
    public static final int PLAYER_STATE_PAUSED = 3;
    public static final int PLAYER_STATE_BUFFERING = 4;
    public static final int IDLE_REASON_NONE = 0;
    public static final int IDLE_REASON_FINISHED = 1;
    public static final int IDLE_REASON_CANCELED = 2;
    public static final int IDLE_REASON_INTERRUPTED = 3;
    public static final int IDLE_REASON_ERROR = 4;

    private final MediaInfo mediaInfo;
    private final int playerState;
    private final int idleReason;
    private final JSONObject customData;

    public MediaStatus(MediaInfo mediaInfo, int playerState, int idleReason, JSONObject customData) {
        this.mediaInfo = mediaInfo;
        this.playerState = playerState;
        this.idleReason = idleReason;
        this.customData = customData;
    }

    public MediaInfo getMediaInfo() { return mediaInfo; }
    public int getPlayerState() { return playerState; }
    public int getIdleReason() { return idleReason; }
    public JSONObject getCustomData() { return customData; }
}
