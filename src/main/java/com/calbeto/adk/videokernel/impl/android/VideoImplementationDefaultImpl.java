/*
 * Wraps Android's VideoView as a VideoImplementation and forwards the media player's prepared,
 * error and completion callbacks as events on one shared HasPlaybackStatusHandler. Each loadMedia
 * call submits a PlaybackFailureDetectorCallable to a single-thread executor. That detector
 * watches the same handler in the background and posts its finish step back to this view, while
 * the URI is set through post. A requested start offset is kept until the player is prepared and
 * is then applied by seekTo. Hiding and showing resize the view rather than removing it, and
 * destroy() stops playback and shuts the executor down.
 */
package com.calbeto.adk.videokernel.impl.android;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.calbeto.adk.lifecycle.Lifecycle;
import com.calbeto.adk.videokernel.api.CanShowVideo;
import com.calbeto.adk.videokernel.api.HasTimerUpdater;
import com.calbeto.adk.videokernel.api.RawMetrics;
import com.calbeto.adk.videokernel.api.TimerUpdater;
import com.calbeto.adk.videokernel.api.VideoImplementation;
import com.calbeto.adk.videokernel.impl.core.HasPlaybackStatusHandlerDefaultImpl;
import com.calbeto.event.ValueChangeEvent;
import com.calbeto.pdk.controls.api.CanManageControls;
import com.calbeto.pdk.controls.api.HasControls;
import com.calbeto.pdk.playback.api.HasPlaybackStatusHandler;
import com.calbeto.pdk.playback.api.data.PlaybackCompletion;
import com.calbeto.pdk.playback.api.data.PlaybackError;
import com.calbeto.pdk.playback.api.data.PlaybackPrepared;
import com.calbeto.pdk.player.control.api.HasMediaPlayerControl;
import com.calbeto.util.log.debug.Debug;

import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Default implementation of a VideoImplementation for Android.
 */
class VideoImplementationDefaultImpl extends VideoView implements VideoImplementation, HasControls, CanShowVideo, HasTimerUpdater, TimerUpdater {

    /**
     * Posts the detector's finish step to the view's message queue, then drops the view reference,
     * so each instance serves a single onFinish call.
     */
    private static class OnFinishExecutorImpl implements PlaybackFailureDetectorCallable.OnFinishExecuter {
        private View view;

        private OnFinishExecutorImpl(View view) {
            this.view = view;
        }

        @Override
        public void onFinish(Runnable runnable) {
            view.post(runnable);
            view = null;
        }
    }

    /**
     * Reports only the current position, read through the wrapped MediaPlayerControl. Here that
     * control is this view itself, because VideoView implements MediaPlayerControl.
     */
    private static class RawMetricsDefaultImpl implements RawMetrics {
        private final MediaController.MediaPlayerControl mediaPlayerControl;

        private RawMetricsDefaultImpl(MediaController.MediaPlayerControl mediaPlayerControl) {
            this.mediaPlayerControl = mediaPlayerControl;
        }

        @Override
        public int getCurrentPosition() {
            return mediaPlayerControl.getCurrentPosition();
        }
    }

    private class LifecycleDefaultImpl implements Lifecycle {
        @Override
        public void destroy() {
            stopPlayback();
            // Once shut down, the executor rejects further submissions, so loadMedia must not be
            // called after destroy().
            VideoImplementationDefaultImpl.this.executor.shutdownNow();
            // If the wait times out or this thread is interrupted, shutdownNow is called again. In
            // the interrupted case the interrupt flag is restored so callers can still see it.
            try {
                // shutdownNow has already interrupted a running detector's sleep, which ends its
                // polling, so this wait is short.
                if (!VideoImplementationDefaultImpl.this.executor.awaitTermination(60, TimeUnit.SECONDS)) {
                    VideoImplementationDefaultImpl.this.executor.shutdownNow();
                }
            } catch (InterruptedException e) {
                VideoImplementationDefaultImpl.this.executor.shutdownNow();
                Thread.currentThread().interrupt();
            }
        }
    }

    private class CanManageControlsDefaultImpl implements CanManageControls {
        @Override
        public void refresh() {
            post(new Runnable() {
                @Override
                public void run() {
                }
            });

        }

        @Override
        public void show(boolean show) {
        }
    }

    private final HasMediaPlayerControl playerStateMediaPlayerControl;
    private final HasPlaybackStatusHandler hasPlaybackStatusHandler = new HasPlaybackStatusHandlerDefaultImpl();
    private final Lifecycle lifecycle;
    /**
     * Start offset in milliseconds to seek to once the player is prepared, where -1 means none.
     * Any seekTo call resets it, so a seek made before preparation cancels the pending offset.
     */
    private int loadMediaOffset = -1;
    private final CanManageControls canManageControls = new CanManageControlsDefaultImpl();
    /**
     * One worker thread, so detectors from successive loadMedia calls run one after another, and a
     * new one waits until the previous one stops polling.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);
    private final RawMetrics rawMetrics;
    /**
     * Stay -1 until the first hide(). After that they keep the first recorded size even across
     * later hides, because hide() records only while both are -1.
     */
    private int lastWidth = -1;
    private int lastHeight = -1;

    @SuppressWarnings("unused")
    public VideoImplementationDefaultImpl(Context context, AttributeSet attrs, int defStyle, HasMediaPlayerControl playerStateMediaPlayerControl) {
        super(context, attrs, defStyle);
        this.playerStateMediaPlayerControl = playerStateMediaPlayerControl;
        configureHandlers();
        lifecycle = new LifecycleDefaultImpl();
        rawMetrics = new RawMetricsDefaultImpl(this);
    }

    @SuppressWarnings("unused")
    public VideoImplementationDefaultImpl(Context context, AttributeSet attrs, HasMediaPlayerControl playerStateMediaPlayerControl) {
        super(context, attrs);
        this.playerStateMediaPlayerControl = playerStateMediaPlayerControl;
        configureHandlers();
        lifecycle = new LifecycleDefaultImpl();
        rawMetrics = new RawMetricsDefaultImpl(this);
    }

    @SuppressWarnings("unused")
    public VideoImplementationDefaultImpl(Context context, HasMediaPlayerControl playerStateMediaPlayerControl) {
        super(context);
        this.playerStateMediaPlayerControl = playerStateMediaPlayerControl;
        configureHandlers();
        lifecycle = new LifecycleDefaultImpl();
        rawMetrics = new RawMetricsDefaultImpl(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Removes any media controller once the view is attached, so VideoView shows no built-in
        // playback controls over the video.
        setMediaController(null);
    }

    private void configureHandlers() {
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The prepared event fires before the offset is applied, so listeners see it
                // before the seek. That seekTo call also resets loadMediaOffset to -1.
                hasPlaybackStatusHandler.getOnPreparedHandler().fireEvent(new ValueChangeEvent<PlaybackPrepared>(new PlaybackPrepared()));

                // For example, loadMedia(url, 30000) seeks to 30000 ms here, while loadMedia(url)
                // passes -1 and leaves the start position unchanged.
                if (loadMediaOffset >= 0) {
                    seekTo(loadMediaOffset);
                }
            }
        });
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                hasPlaybackStatusHandler.getOnErrorHandler().fireEvent(new ValueChangeEvent<PlaybackError>(new PlaybackError(what, extra)));
                return false;//indicates we did not handle the error so an error dialog should be shown
            }
        });
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                hasPlaybackStatusHandler.getOnCompletionHandler().fireEvent(new ValueChangeEvent<PlaybackCompletion>(new PlaybackCompletion()));
            }
        });
    }

    @Override
    public void loadMedia(final URL mediaURI) {
        loadMedia(mediaURI, -1);
    }

    @Override
    public void loadMedia(final URL mediaURI, int loadMediaOffset) {
        // The detector gets a 10000 ms timeout and is polled every 500 ms, which is about 20 polls
        // across that window, and it watches the same status handler that the listeners above fire
        // on.
        FutureTask<PlaybackFailureDetectorCallablePayload> playbackFailureDetectorCallablePayloadFutureTask = new FutureTask<PlaybackFailureDetectorCallablePayload>(
                new PlaybackFailureDetectorCallable(10000L, 500, hasPlaybackStatusHandler, new OnFinishExecutorImpl(this)));
        // Submitted before the URI is set, so the detector's start time is taken before loading
        // begins.
        executor.submit(playbackFailureDetectorCallablePayloadFutureTask);

        // Stored before setVideoURI is posted, so the onPrepared that follows this load reads the
        // new offset.
        this.loadMediaOffset = loadMediaOffset;

        // setVideoURI runs on the view's UI thread via post, so loadMedia returns before loading
        // actually starts.
        post(new Runnable() {
            @Override
            public void run() {
                setVideoURI(Uri.parse(mediaURI.toString()));
            }
        });
    }

    @Override
    public void unload() {
        stopPlayback();
    }

    @Override
    public MediaController.MediaPlayerControl asMediaPlayerControl() {
        return this;
    }

    @Override
    public HasPlaybackStatusHandler asPlaybackStatusHandler() {
        return hasPlaybackStatusHandler;
    }

    @Override
    public View getView() {
        return this;
    }

    @SuppressWarnings("unused")
    private void configureControls() {
    }

    @Override
    public void start() {
        super.start();
        Debug.get().log("VideoImplementationDefaultImpl, start");
    }

    @Override
    public void seekTo(int msec) {
        // Resetting the pending offset here covers both an explicit seek and the seek made from
        // onPrepared, so a stored offset is applied at most once.
        loadMediaOffset = -1;

        super.seekTo(msec);
        Debug.get().log("VideoImplementationDefaultImpl, seekTo: " + msec);
    }

    @Override
    public void pause() {
        super.pause();
        Debug.get().log("VideoImplementationDefaultImpl, pause");
    }

    @Override
    public CanManageControls asCanManageControls() {
        return canManageControls;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public CanShowVideo asCanShowVideo() {
        return this;
    }

    @Override
    public void show() {
        //show the full video view
        post(new Runnable() {
            @Override
            public void run() {
                // Restores the size saved by hide(). If hide() never ran, both values are -1 and
                // only the visibility changes.
                if (lastWidth != -1 && lastHeight != -1) {
                    getHolder().setFixedSize(lastWidth, lastHeight);
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    layoutParams.height = lastHeight;
                    layoutParams.width = lastWidth;
                    setLayoutParams(layoutParams);
                }
                setVisibility(View.VISIBLE);
                invalidate();
            }
        });
    }

    @Override
    public void hide() {
        //shrink the video view to 1x1, remembering its size the first time so show() can restore it
        post(new Runnable() {
            @Override
            public void run() {
                clearFocus();
                // Records the size only while nothing is saved yet, because a second hide() would
                // otherwise read the 1x1 size and lose the real one.
                if (lastHeight == -1 && lastWidth == -1) {
                    lastHeight = getHeight();
                    lastWidth = getWidth();
                }
                // The view stays visible at 1x1 pixel, and both the surface holder size and the
                // layout params are set so that the surface and the layout agree.
                getHolder().setFixedSize(1, 1);
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.height = 1;
                layoutParams.width = 1;
                setLayoutParams(layoutParams);
                invalidate();
            }
        });
    }

    @Override
    public void update(long expectedMediaDuration) {
        //nothing to do
    }

    /**
     * Returns this view, whose update ignores the expected duration.
     */
    @Override
    public TimerUpdater asTimerUpdater() {
        return this;
    }

    @Override
    public RawMetrics asRawMetrics() {
        return rawMetrics;
    }
}
