/*
 * Extends SimpleExoPlayer, bound to the main looper, and listens to its own events to drive one
 * VideoEventsListener. State changes go to that listener, or are held as the latest pending state
 * until a listener is set. When the player reaches ready with a known duration, a progress task
 * posted on a Handler polls the position every 100 ms and reports each change. release removes
 * that task and drops the handler, the listener and the pending state. For live streams the task
 * measures position relative to the window, and each track change pins the video renderer to one
 * fixed track.
 */
package com.dravetec.core.ui.videoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Pair;

import com.dravetec.core.ui.videoplayer.callbacks.VideoEventsListener;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

import java.lang.ref.WeakReference;

public class VideoPlayer extends SimpleExoPlayer implements Player.Listener {

    /**
     * Chosen once from isLive: live players report window-relative positions, others report
     * content positions.
     */
    private final BaseUpdateProgressTask progressTask;
    private VideoEventsListener videoEventsListener;
    private android.os.Handler handler;
    private final int updateIntervalMs = 100;
    /**
     * Last position sent to onPositionChanged, so that a repeated identical position is not sent
     * again.
     */
    private long lastPosition;
    private TrackSelector trackSelector;

    /**
     * Latest play-when-ready flag and playback state seen while no listener was set. Only the
     * newest is kept, because each call overwrites the last.
     */
    private Pair<Boolean, Integer> pendingState;
    private boolean isLive = false;

    public VideoPlayer(Context context,
                       RenderersFactory renderersFactory,
                       TrackSelector trackSelector,
                       LoadControl loadControl,
                       boolean isLive,
                       BandwidthMeter bandwidthMeter,
                       DrmSessionManager drmSessionManager) {

        super(new SimpleExoPlayer.Builder(context, renderersFactory)
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .setBandwidthMeter(bandwidthMeter)
                .setLooper(Looper.getMainLooper()));

        // The player is its own listener, so the overridden callbacks below receive its events.
        addListener(this);

        this.trackSelector = trackSelector;
        // A Handler built with no Looper argument binds to the constructing thread's looper; the
        // progress task runs there.
        handler = new Handler();

        this.isLive = isLive;
        progressTask = isLive ? new LiveUpdateProgressTask(this) : new UpdateProgressTask(this);
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        super.prepare(mediaSource);

        // release() nulls the handler, so the handler is recreated here if it was cleared before
        // the progress task needs it.
        if (handler == null) {
            handler = new Handler();
        }
    }

    @Override
    public void prepare(MediaSource mediaSource,
                        boolean resetPosition,
                        boolean resetState) {
        super.prepare(mediaSource, resetPosition, resetState);

        if (handler == null) {
            handler = new Handler();
        }
    }

    public void setUrl(String url) {
    }

    @Override
    public void release() {
        super.release();

        if (handler != null) {
            // Removes any pending progress poll before the handler is dropped; the task would
            // otherwise keep reposting itself.
            handler.removeCallbacks(progressTask);
            handler = null;
        }

        videoEventsListener = null;
        pendingState = null;
    }

    public void setVideoEventsListener(VideoEventsListener listener) {
        videoEventsListener = listener;

        // Replays the state that arrived before a listener existed, once, then clears it so it is
        // not delivered twice.
        if (pendingState != null) {
            notifyStateChanged(pendingState.first, pendingState.second);
            pendingState = null;
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        // Track overrides apply only to live players.
        if (!isLive) {
            return;
        }

        if (trackSelector instanceof DefaultTrackSelector) {
            @SuppressWarnings("ConstantConditions")
            DefaultTrackSelector trackSelector = (DefaultTrackSelector) this.trackSelector;
            MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();

            if (info == null) {
                return;
            }

            int videoRendererIndex = C.INDEX_UNSET;
            // Finds the first renderer that handles video; the override targets only that
            // renderer.
            for (int i = 0; i < info.getRendererCount(); i++) {
                if (info.getRendererType(i) == C.TRACK_TYPE_VIDEO) {
                    videoRendererIndex = i;
                    break;
                }
            }

            if (videoRendererIndex == C.INDEX_UNSET) {
                return;
            }

            TrackGroupArray group = info.getTrackGroups(videoRendererIndex);

            if (group == null) {
                return;
            }

            // Selects track 0 of group 0 for the video renderer as a single fixed track.
            DefaultTrackSelector.SelectionOverride override = new DefaultTrackSelector.SelectionOverride(0, 0);

            // Fresh parameters replace any earlier selector settings and also make sure the video
            // renderer is enabled.
            trackSelector.setParameters(new DefaultTrackSelector.ParametersBuilder()
                    .setRendererDisabled(videoRendererIndex, false)
                    .setSelectionOverride(videoRendererIndex, group, override)
                    .build());
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (videoEventsListener != null) {
            notifyStateChanged(playWhenReady, playbackState);
        } else {
            pendingState = new Pair<>(playWhenReady, playbackState);
        }
    }

    private void notifyStateChanged(boolean playWhenReady, int playbackState) {
        // STATE_IDLE and any other state fall through without a callback.
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                videoEventsListener.onStateBuffering();
                break;
            case Player.STATE_READY:
                videoEventsListener.onStateReady();
                // Polling starts only when the duration is known. An unknown duration is
                // C.TIME_UNSET, which is negative, so no task is posted.
                if (getDuration() > 0) {
                    handler.postDelayed(progressTask, updateIntervalMs);
                }

                // onStateReady always comes first, then playing or paused according to
                // playWhenReady.
                if (playWhenReady) {
                    videoEventsListener.onStatePlaying();
                } else {
                    videoEventsListener.onStatePaused();
                }
                break;
            case Player.STATE_ENDED:
                videoEventsListener.onVideoEnded();
                break;
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        if (videoEventsListener == null) {
            return;
        }

        // A BehindLiveWindowException cause, meaning playback fell behind the live window, gets
        // its own callback. Every other error passes only its localized message.
        if (error.getCause() instanceof BehindLiveWindowException) {
            videoEventsListener.onBehindLiveWindow((BehindLiveWindowException) error.getCause());
        } else {
            videoEventsListener.onVideoError(error.getLocalizedMessage());
        }
    }

    private static abstract class BaseUpdateProgressTask implements Runnable {
        /**
         * Weak reference, so the pending task does not keep a released player reachable.
         */
        WeakReference<VideoPlayer> playerRef;

        BaseUpdateProgressTask(VideoPlayer player) {
            playerRef = new WeakReference<>(player);
        }

        protected abstract long getProgressPosition(VideoPlayer player);

        @Override
        public void run() {
            final VideoPlayer player = playerRef.get();
            if (player != null) {
                final long progressPosition = getProgressPosition(player);

                // A negative position ends the polling loop, because the task returns without
                // reposting itself.
                if (progressPosition < 0) {
                    return;
                }

                // For example, polled positions 1200, 1200 and 1300 produce two callbacks, one for
                // 1200 and one for 1300.
                if (player.lastPosition != progressPosition) {
                    player.videoEventsListener.onPositionChanged(progressPosition);
                    player.lastPosition = progressPosition;
                }

                // Reposts itself, forming a loop every updateIntervalMs until release removes it,
                // a negative position stops it, or the player reference is cleared.
                player.handler.postDelayed(this, player.updateIntervalMs);
            }
        }
    }

    private static class LiveUpdateProgressTask extends BaseUpdateProgressTask {
        /**
         * Reused period holder that getPeriod fills on each poll, so no allocation happens per
         * tick.
         */
        private Timeline.Period period = new Timeline.Period();

        LiveUpdateProgressTask(VideoPlayer player) {
            super(player);
        }

        @Override
        protected long getProgressPosition(VideoPlayer player) {
            long currentPosition = player.getCurrentPosition();
            Timeline timeline = player.getCurrentTimeline();

            if (timeline.isEmpty()) {
                return currentPosition;
            }

            int index = player.getCurrentPeriodIndex();
            // Subtracts the period's offset in the window from the player position. With a
            // position of 30,000 ms and an offset of 10,000 ms, it reports 20,000 ms; a negative
            // offset raises the result.
            return currentPosition - timeline.getPeriod(index, period).getPositionInWindowMs();
        }
    }

    private static class UpdateProgressTask extends BaseUpdateProgressTask {
        UpdateProgressTask(VideoPlayer player) {
            super(player);
        }

        @Override
        protected long getProgressPosition(VideoPlayer player) {
            // Content position, which equals the current position except while an ad is playing.
            return player.getContentPosition();
        }
    }
}
