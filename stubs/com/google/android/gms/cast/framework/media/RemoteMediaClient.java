// Stand-in for the Google Cast SDK (com.google.android.gms.cast), whose framework takes the androidx MediaRouteButton, not the support library one that this app uses: a device, not rebuilt; the receiver's media client: it keeps what was loaded, its play state and a position that runs with the clock while it plays, ends it at its duration, and tells its listeners, callbacks and progress listeners.
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each request changes the local state at once and returns a PendingResult that already holds its
 * answer, whereas the Cast SDK sends it to a receiver and answers later; the position is counted
 * with the uptime clock from the last change, and playing stops as finished on reaching the stream
 * duration.
 */
public class RemoteMediaClient {
    public interface Listener {
        void onStatusUpdated();
        void onMetadataUpdated();
        void onQueueStatusUpdated();
        void onPreloadStatusUpdated();
        void onSendingRemoteMediaRequest();
        void onAdBreakStatusUpdated();
    }

    public abstract static class Callback {
        public void onStatusUpdated() {}
        public void onMetadataUpdated() {}
    }

    public interface ProgressListener {
        void onProgressUpdated(long progressMs, long durationMs);
    }

    public interface MediaChannelResult extends Result {
        default com.google.android.gms.cast.MediaError getMediaError() { return null; }
    }

    private final List<Listener> listeners = new ArrayList<>();
    private final List<Callback> callbacks = new ArrayList<>();
    private final Map<ProgressListener, Long> progressListeners = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::onTick;
    private MediaInfo mediaInfo;
    private JSONObject customData;
    private int playerState = MediaStatus.PLAYER_STATE_IDLE;
    private int idleReason = MediaStatus.IDLE_REASON_NONE;
    private long position;
    private long playingSince;
    private long[] activeTracks = new long[0];

    public void addListener(Listener listener) { listeners.add(listener); }
    public void removeListener(Listener listener) { listeners.remove(listener); }
    public void registerCallback(Callback callback) { callbacks.add(callback); }
    public void unregisterCallback(Callback callback) { callbacks.remove(callback); }

    public boolean addProgressListener(ProgressListener listener, long periodMs) {
        progressListeners.put(listener, periodMs);
        schedule();
        return true;
    }

    public void removeProgressListener(ProgressListener listener) { progressListeners.remove(listener); }

    public PendingResult<MediaChannelResult> load(MediaLoadRequestData request) {
        return load(request.getMediaInfo(), request.getAutoplay(), request.getCurrentTime(), request.getCustomData());
    }

    public PendingResult<MediaChannelResult> load(MediaInfo info, boolean autoplay, long playPosition) {
        return load(info, autoplay, playPosition, null);
    }

    /**
     * Listeners hear of the load synchronously and callbacks on a later main-loop turn, whereas
     * the Cast SDK tells both when the receiver's status arrives.
     */
    private PendingResult<MediaChannelResult> load(MediaInfo info, boolean autoplay, long playPosition, JSONObject requestData) {
        mediaInfo = info;
        customData = requestData;
        position = playPosition;
        playingSince = SystemClock.uptimeMillis();
        idleReason = MediaStatus.IDLE_REASON_NONE;
        playerState = autoplay ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED;
        for (Listener l : new ArrayList<>(listeners)) {
            l.onMetadataUpdated();
        }
        handler.post(() -> {
            for (Callback c : new ArrayList<>(callbacks)) {
                c.onMetadataUpdated();
            }
        });
        return setState(playerState, idleReason);
    }

    public PendingResult<MediaChannelResult> play() { return setState(MediaStatus.PLAYER_STATE_PLAYING, MediaStatus.IDLE_REASON_NONE); }
    public PendingResult<MediaChannelResult> pause() { return setState(MediaStatus.PLAYER_STATE_PAUSED, MediaStatus.IDLE_REASON_NONE); }
    public PendingResult<MediaChannelResult> stop() { return setState(MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_CANCELED); }

    public PendingResult<MediaChannelResult> togglePlayback() { return isPlaying() ? pause() : play(); }

    public PendingResult<MediaChannelResult> seek(long to) {
        position = to;
        playingSince = SystemClock.uptimeMillis();
        return setState(playerState, idleReason);
    }

    public PendingResult<MediaChannelResult> setActiveMediaTracks(long[] trackIds) {
        activeTracks = trackIds.clone();
        return setState(playerState, idleReason);
    }

    public boolean isPlaying() { return playerState == MediaStatus.PLAYER_STATE_PLAYING; }
    public boolean isPaused() { return playerState == MediaStatus.PLAYER_STATE_PAUSED; }
    public boolean isLiveStream() { return mediaInfo != null && mediaInfo.getStreamType() == MediaInfo.STREAM_TYPE_LIVE; }

    public long getApproximateStreamPosition() {
        long now = position + (isPlaying() ? SystemClock.uptimeMillis() - playingSince : 0);
        long duration = getStreamDuration();
        return duration > 0 ? Math.min(now, duration) : now;
    }

    public long getStreamDuration() { return mediaInfo == null ? 0 : Math.max(0, mediaInfo.getStreamDuration()); }
    public MediaInfo getMediaInfo() { return mediaInfo; }
    public MediaQueueItem getCurrentItem() { return mediaInfo == null ? null : new MediaQueueItem(mediaInfo); }

    public MediaStatus getMediaStatus() {
        return mediaInfo == null ? null : new MediaStatus(mediaInfo, playerState, idleReason, customData);
    }

    /** The session ended: the receiver stops reporting. */
    public void release() {
        handler.removeCallbacks(tick);
        progressListeners.clear();
    }

    /**
     * The status depends only on whether media is loaded, not on any answer from a receiver.
     */
    private PendingResult<MediaChannelResult> setState(int state, int reason) {
        position = getApproximateStreamPosition();
        playingSince = SystemClock.uptimeMillis();
        playerState = state;
        idleReason = reason;
        for (Listener l : new ArrayList<>(listeners)) {
            l.onStatusUpdated();
        }
        // callbacks hear of each change a moment later, on the main thread, as the receiver reports it
        handler.post(() -> {
            for (Callback c : new ArrayList<>(callbacks)) {
                c.onStatusUpdated();
            }
        });
        schedule();
        final Status status = new Status(mediaInfo == null ? 2100 : 0);
        return new PendingResult<MediaChannelResult>(new MediaChannelResult() {
            public Status getStatus() { return status; }
        });
    }

    /**
     * All progress listeners are ticked at the shortest registered period, so listeners at 1000
     * and 500 ms both hear every 500 ms, unlike the Cast SDK, which keeps each listener's own
     * period.
     */
    private void schedule() {
        handler.removeCallbacks(tick);
        if (isPlaying() && !progressListeners.isEmpty()) {
            long period = Long.MAX_VALUE;
            for (long p : progressListeners.values()) {
                period = Math.min(period, p);
            }
            handler.postDelayed(tick, period);
        }
    }

    private void onTick() {
        long now = getApproximateStreamPosition();
        long duration = getStreamDuration();
        for (ProgressListener l : new ArrayList<>(progressListeners.keySet())) {
            l.onProgressUpdated(now, duration);
        }
        if (isPlaying() && duration > 0 && now >= duration) {
            setState(MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_FINISHED);
        } else {
            schedule();
        }
    }
}
