// Stand-in for the Google Cast SDK (com.google.android.gms.cast), whose framework takes the androidx MediaRouteButton, not the support library one that this app uses: a device, not rebuilt; the receiver's media client: it keeps what was loaded, its play state and position, and tells its listeners.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public class RemoteMediaClient {
    public interface Listener {
        void onStatusUpdated();
        void onMetadataUpdated();
        void onQueueStatusUpdated();
        void onPreloadStatusUpdated();
        void onSendingRemoteMediaRequest();
        void onAdBreakStatusUpdated();
    }

    public interface MediaChannelResult extends Result {
    }

    private final List<Listener> listeners = new ArrayList<>();
    private MediaInfo mediaInfo;
    private int playerState = MediaStatus.PLAYER_STATE_IDLE;
    private int idleReason = MediaStatus.IDLE_REASON_NONE;
    private long position;
    private long[] activeTracks = new long[0];

    public void addListener(Listener listener) { listeners.add(listener); }
    public void removeListener(Listener listener) { listeners.remove(listener); }

    public PendingResult<MediaChannelResult> load(MediaInfo info, boolean autoplay, long playPosition) {
        mediaInfo = info;
        position = playPosition;
        idleReason = MediaStatus.IDLE_REASON_NONE;
        playerState = autoplay ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED;
        for (Listener l : new ArrayList<>(listeners)) {
            l.onMetadataUpdated();
        }
        return setState(playerState, idleReason);
    }

    public PendingResult<MediaChannelResult> play() { return setState(MediaStatus.PLAYER_STATE_PLAYING, MediaStatus.IDLE_REASON_NONE); }
    public PendingResult<MediaChannelResult> pause() { return setState(MediaStatus.PLAYER_STATE_PAUSED, MediaStatus.IDLE_REASON_NONE); }
    public PendingResult<MediaChannelResult> stop() { return setState(MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_CANCELED); }

    public PendingResult<MediaChannelResult> seek(long to) {
        position = to;
        return setState(playerState, idleReason);
    }

    public PendingResult<MediaChannelResult> setActiveMediaTracks(long[] trackIds) {
        activeTracks = trackIds.clone();
        return setState(playerState, idleReason);
    }

    public boolean isPlaying() { return playerState == MediaStatus.PLAYER_STATE_PLAYING; }
    public boolean isPaused() { return playerState == MediaStatus.PLAYER_STATE_PAUSED; }
    public long getApproximateStreamPosition() { return position; }
    public long getStreamDuration() { return 0; }
    public MediaInfo getMediaInfo() { return mediaInfo; }

    public MediaStatus getMediaStatus() {
        return mediaInfo == null ? null : new MediaStatus(mediaInfo, playerState, idleReason, null);
    }

    private PendingResult<MediaChannelResult> setState(int state, int reason) {
        playerState = state;
        idleReason = reason;
        for (Listener l : new ArrayList<>(listeners)) {
            l.onStatusUpdated();
        }
        final Status status = new Status(0);
        return new PendingResult<MediaChannelResult>(new MediaChannelResult() {
            public Status getStatus() { return status; }
        });
    }
}
