/*
 * Adapts an HLS player container to the kernel's video, show/hide and timer interfaces. The
 * constructor builds the container and wraps its pause and seek abilities in services. It then
 * registers a player event listener that turns numeric event codes into dispatcher updates, seek
 * notifications and completion or error events on one shared status handler. Load, show and hide
 * go through HLSPlaybackStateDispatcher. Completion is signalled either from a stop event near the
 * end or from the periodic timer update finding the position stalled near the expected end.
 * loadMedia must run before the seek service's start, since start replays the stored URL.
 */
package com.calbeto.adk.videokernel.impl.android.hls;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;

import com.akamai.media.IPlayerEventsListener;
import com.akamai.media.VideoPlayerContainer;
import com.calbeto.adk.lifecycle.Lifecycle;
import com.calbeto.adk.playback.normalizer.api.Pauseable;
import com.calbeto.adk.playback.normalizer.api.Seekable;
import com.calbeto.adk.playback.normalizer.impl.core.CanSeek;
import com.calbeto.adk.playback.normalizer.impl.core.HasCurrentTime;
import com.calbeto.adk.playback.normalizer.impl.core.PauseableDefaultImpl;
import com.calbeto.adk.playback.normalizer.impl.core.SeekableServiceImpl;
import com.calbeto.adk.videokernel.api.CanShowVideo;
import com.calbeto.adk.videokernel.api.RawMetrics;
import com.calbeto.adk.videokernel.api.TimerUpdater;
import com.calbeto.adk.videokernel.api.VideoImplementation;
import com.calbeto.adk.videokernel.api.configuration.HLSConfiguration;
import com.calbeto.adk.videokernel.impl.android.hls.state.CanBuildDefaultImpl;
import com.calbeto.adk.videokernel.impl.android.hls.state.CanDestroyDefaultImpl;
import com.calbeto.adk.videokernel.impl.android.hls.state.CanLoadDefaultImpl;
import com.calbeto.adk.videokernel.impl.android.hls.state.CanSeekDefaultImpl;
import com.calbeto.adk.videokernel.impl.android.hls.state.CanShowHideDefaultImpl;
import com.calbeto.adk.videokernel.impl.android.hls.state.CanStartDefaultImpl;
import com.calbeto.adk.videokernel.impl.android.hls.state.HLSPlaybackStateDispatcher;
import com.calbeto.adk.videokernel.impl.android.hls.state.HLSPlaybackbackState;
import com.calbeto.adk.videokernel.impl.core.HasPlaybackStatusHandlerDefaultImpl;
import com.calbeto.event.HandlerRegistration;
import com.calbeto.event.PLEvent;
import com.calbeto.event.ValueChangeEvent;
import com.calbeto.event.ValueChangeHandler;
import com.calbeto.pdk.error.api.HasPlayerExceptionListener;
import com.calbeto.pdk.error.api.PlayerException;
import com.calbeto.pdk.playback.api.HasPlaybackStatusHandler;
import com.calbeto.pdk.playback.api.data.PlaybackCompletion;
import com.calbeto.pdk.playback.api.data.PlaybackError;
import com.calbeto.pdk.playback.api.data.PlaybackPrepared;
import com.calbeto.util.log.debug.Debug;

import java.net.URL;
import java.util.Date;

public class HLSVideoImplementation implements VideoImplementation, CanShowVideo, TimerUpdater {

    private URL mediaURI;
    /**
     * Single status handler shared by the player listener, the seek error path, the dispatcher and
     * callers of asPlaybackStatusHandler, so every prepared, completion and error event leaves
     * through it.
     */
    private final HasPlaybackStatusHandler hasPlaybackStatusHandler = new HasPlaybackStatusHandlerDefaultImpl();
    private final RawMetrics rawMetrics = new RawMetricsDefaultImpl();
    private final AudioManager audioManager;

    private final VideoPlayerContainer videoPlayerContainer;
    private final Pauseable pauseable;
    private final CanSeek canSeek;
    private final Seekable seekable;
    private final LifecycleDefaultImpl lifecycle;
    private final HLSPlaybackStateDispatcher hlsPlaybackStateDispatcher;
    private final MediaPlayerControlHlsImpl mediaPlayerControl;
    private ViewGroup player;
    private int loadMediaOffset = 0;
    /**
     * Set once by destroy and never cleared; while true, the stream-stopped handler no longer
     * reports completion.
     */
    private boolean destroyed = false;
    /**
     * True only while unload's stop call runs, so the stream-stopped handler skips completion only
     * when it runs inside that call.
     */
    private boolean unloading = false;

    private int lastWidth = -1;
    private int lastHeight = -1;

    /**
     * Keeps update from firing completion twice for one load; loadMedia clears it.
     */
    private boolean playbackCompleted = false;
    /**
     * Position seen at the previous timer update, or -1 when none is recorded yet; update needs
     * two equal readings before it treats playback as stalled.
     */
    private int lastHlsCurrentPosition = -1;

    /**
     * The listener registered by configureHandlers reads seekable, the dispatcher and
     * mediaPlayerControl when events arrive, not at registration.
     */
    public HLSVideoImplementation(ViewGroup player, Context context, final HLSConfiguration hlsConfiguration) {
        this.player = player;
        this.destroyed = false;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        HlsVideoContainerBuilder hlsVideoContainerBuilder = new HlsVideoContainerBuilder(player, context, hlsConfiguration);
        videoPlayerContainer = hlsVideoContainerBuilder.build();
        pauseable = new PauseableDefaultImpl(hlsVideoContainerBuilder.getCanPause());
        canSeek = getCanSeek(videoPlayerContainer);
        // The seek service measures its seek timeout against the wall clock supplied here.
        SeekableServiceImpl seekableLocal = new SeekableServiceImpl(
                new HasCurrentTime() {
                    @Override
                    public long getCurrentTime() {
                        return new Date().getTime();
                    }
                }, 10 * 1000, -1, -1, new HasPlayerExceptionListener() { // seek timeout ms == 10 seconds
            @Override
            public HandlerRegistration addValueChangeHandler(ValueChangeHandler<PlayerException> playerExceptionValueChangeHandler) {
                // Registrations are no-ops, so handlers added through this listener are never
                // stored.
                return new HandlerRegistration() {
                    @Override
                    public void removeHandler() {

                    }
                };
            }

            @Override
            public void fireEvent(PLEvent<?> plEvent) {
                // Whatever event the seek service fires is replaced by a generic PlaybackError(0,
                // 0) on the shared error handler; the event's own payload is dropped.
                hasPlaybackStatusHandler.getOnErrorHandler()
                        .fireEvent(new ValueChangeEvent<>(new PlaybackError(0,
                                0)));
            }
        });
        seekableLocal.setCanSeek(canSeek);
        seekable = seekableLocal;
        configureHandlers();
        this.lifecycle = new LifecycleDefaultImpl();
        // One CanShowHideDefaultImpl fills both of the first two roles of the playback state.
        CanShowHideDefaultImpl canShowHide = new CanShowHideDefaultImpl(player, videoPlayerContainer, pauseable, context);
        HLSPlaybackbackState hlsPlaybackbackState = new HLSPlaybackbackState(
                canShowHide,
                canShowHide,
                new CanStartDefaultImpl(videoPlayerContainer),
                new CanSeekDefaultImpl(seekable),
                new CanBuildDefaultImpl(player, videoPlayerContainer),
                new CanLoadDefaultImpl(videoPlayerContainer),
                new CanDestroyDefaultImpl(videoPlayerContainer, seekable));
        hlsPlaybackStateDispatcher = new HLSPlaybackStateDispatcher(hlsPlaybackbackState, hasPlaybackStatusHandler);
        mediaPlayerControl = new MediaPlayerControlHlsImpl(videoPlayerContainer, seekable, pauseable, hlsPlaybackStateDispatcher);
    }

    /**
     * Low-level seek operations on the container's player, used by the seek service; positions go
     * in and come out in milliseconds.
     */
    private CanSeek getCanSeek(final VideoPlayerContainer videoPlayerContainer) {
        return new CanSeek() {
            @Override
            public int getCurrentPosition() {
                final int position = getHlsCurrentPosition();
                Debug.get().log("HLSVideoImplementation, SeekableDefaultImpl.CanSeek, getCurrentPosition: " + position);
                return position;
            }

            @Override
            public void seekTo(final int position) {
                // The position in ms is rounded to the nearest whole second, so 12999 ms seeks
                // to 13 and anything under 500 ms seeks to 0.
                final int seekPos = Math.round(position / 1000f);
                Debug.get().log("HLSVideoImplementation, SeekableDefaultImpl.CanSeek, seekTo: " + seekPos + ", isSeeking: " + videoPlayerContainer.getVideoPlayer().isSeeking());
                try {
                    // A failing seek is reported as a generic playback error instead of being
                    // thrown to the caller.
                    videoPlayerContainer.getVideoPlayer().seek(seekPos, 0);
                } catch (final Exception e) {
                    hasPlaybackStatusHandler.getOnErrorHandler()
                            .fireEvent(new ValueChangeEvent<>(new PlaybackError(0, 0)));
                }
            }

            @Override
            public boolean isSeeking() {
                return videoPlayerContainer.getVideoPlayer().isSeeking();
            }

            @Override
            public void stop() {
                // Stop and start are posted to the container's view message queue, so they run
                // later and not inside the caller's call.
                videoPlayerContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        videoPlayerContainer.getVideoPlayer().stop();
                    }
                });
            }

            @Override
            public void start() {
                videoPlayerContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        // Replays the stored URL from zero; mediaURI is only set by loadMedia, so
                        // this needs a prior load.
                        videoPlayerContainer.getVideoPlayer().playUrl(mediaURI.toString(), 0);
                    }
                });
            }
        };
    }


    /**
     * VOD streams report the time position in milliseconds narrowed to int; live streams report
     * the DVR position instead.
     */
    private int getHlsCurrentPosition()
    {
        final boolean isLive = videoPlayerContainer.getVideoPlayer().isLive();
        final int position;
        if(!isLive) {
            final Long ms = videoPlayerContainer.getVideoPlayer().getTimePositionMS();
            position = ms.intValue();
        } else
        {
            position = videoPlayerContainer.getVideoPlayer().getPositionInDVR();
        }

        Debug.get().log("HLSVideoImplementation, getHlsCurrentPosition, isLive: " + isLive + ", position: " + position);
        return position;
    }

    private void configureHandlers() {
        videoPlayerContainer.getVideoPlayer().setEventsListener(new IPlayerEventsListener() {

            @Override
            public boolean onPlayerEvent(int iInEventType) {
                Debug.get().log("HLSVideoImplementation, onPlayerEvent: " + iInEventType);

                switch (iInEventType) {
                    case 0: // stream started
                        // Start events are acted on only once the position is past 1, so a start
                        // reported at position 0 or 1 is ignored.
                        if(getHlsCurrentPosition() > 1) {
                           // During a seek-service reset the start goes to the seek service
                           // instead of the dispatcher, so it is not reported as a normal playback
                           // start.
                           if (!seekable.isResetting())
                           {
                               hlsPlaybackStateDispatcher.updatePlaybackStarted();
                           } else
                           {
                               seekable.playbackStarted();
                           }
                        }
                        break;
                    case 1: // stream stopped
                        if(!seekable.isResetting()){
                            // Compared with the current millisecond position below, so a zero
                            // duration disables the completion check.
                            final int duration = mediaPlayerControl.getDuration();
                            final long curPos = videoPlayerContainer.getVideoPlayer().getTimePositionMS();

                            // a stop within the last 5 seconds counts as completion
                            if(!destroyed && !unloading && duration != 0 && (duration - curPos) < 5000)
                            {
                                playbackCompleted = true;
                                hasPlaybackStatusHandler.getOnCompletionHandler()
                                        .fireEvent(new ValueChangeEvent<>(new PlaybackCompletion()));
                            }

                        }else{
                           // Stops caused by a reset belong to the seek service and never count as
                           // completion.
                           seekable.playbackStopped();

                        }
                        break;
                    case 2: // load requested
                        // Ends the blocking event that loadMedia started.
                        pauseable.blockingEventEnd(PauseableBlockingEvents.LOAD_REQUESTED.name());
                        break;
                    case 3: // player error
                        hasPlaybackStatusHandler.getOnErrorHandler()
                                .fireEvent(new ValueChangeEvent<>(new PlaybackError(0,
                                        0)));
                        break;
                    case 13: // media loaded
                        hlsPlaybackStateDispatcher.updateMediaLoaded();
                        break;
                    default:
                        break;
                }
                // Every event is reported as handled, including codes that fall to the default
                // branch.
                return true;
            }

            @Override
            public boolean onPlayerExtendedEvent(int iInEventType, int lData, int lDataEx) {
                Debug.get().log("HLSVideoImplementation, onPlayerExtendedEvent: " + iInEventType);
                switch (iInEventType) {
                    case 10: // seek completed
                        // The seek service receives lData before the SEEK blocking event ends.
                        seekable.seekToFinished(lData);
                        pauseable.blockingEventEnd(PauseableBlockingEvents.SEEK.name());
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void loadMedia(URL mediaURI) {
        // Loads from offset zero.
        loadMedia(mediaURI, 0);
    }

    @Override
    public void loadMedia(URL mediaURI, int loadMediaOffset) {

        // Clears completion and stall tracking so the new media starts with a fresh timer check.
        playbackCompleted = false;
        lastHlsCurrentPosition = -1;
        Debug.get().log("HLSVideoImplementation, loadMedia: " + mediaURI.toString());
        // Resets the seek service, then blocks pausing until the player's load-requested event
        // ends the block.
        seekable.reset();
        pauseable.blockingEventStart(PauseableBlockingEvents.LOAD_REQUESTED.name());
        this.mediaURI = mediaURI;
        this.loadMediaOffset = loadMediaOffset;
        // The dispatcher gets the offset; this class only stores it.
        hlsPlaybackStateDispatcher.load(mediaURI, loadMediaOffset);
        // Prepared fires as soon as the load is handed to the dispatcher, before the player's
        // media-loaded event.
        hasPlaybackStatusHandler.getOnPreparedHandler().fireEvent(new ValueChangeEvent<>(new PlaybackPrepared()));
    }

    @Override
    public void unload() {
        Debug.get().log("HLSVideoImplementation, unload");
        // Calls the player's stop directly, not through a posted runnable.
        unloading = true;
        videoPlayerContainer.getVideoPlayer().stop();
        unloading = false;
    }

    @Override
    public MediaController.MediaPlayerControl asMediaPlayerControl() {
        return mediaPlayerControl;
    }

    @Override
    public HasPlaybackStatusHandler asPlaybackStatusHandler() {
        return hasPlaybackStatusHandler;
    }

    @Override
    public View getView() {
        return videoPlayerContainer;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public void show() {
        hlsPlaybackStateDispatcher.show();
    }

    @Override
    public void hide() {
        hlsPlaybackStateDispatcher.hide();
    }

    @Override
    public CanShowVideo asCanShowVideo() {
        return this;
    }

    /**
     * Runs on each timer tick with the expected duration in milliseconds and either declares a
     * stalled end or forwards the current position.
     */
    @Override
    public void update(long expectedMediaDuration) {
        final int curPos = getHlsCurrentPosition();
        Debug.get()
                .log("HLSVideoImplementation, TimerUpdater.update, expectedMediaDuration: " + expectedMediaDuration + ", current position: " + curPos);
        // a position that stopped moving near the expected end while not seeking is treated as completion
        if (!playbackCompleted && lastHlsCurrentPosition != -1 && curPos != -1
                && lastHlsCurrentPosition == curPos
                && ((expectedMediaDuration - curPos) < 5000)
                && (!videoPlayerContainer.getVideoPlayer().isSeeking())) {
            Debug.get().log("HLSVideoImplementation, TimerUpdater.update, not seeking, playback is stalled and current position " + curPos + " is near " + expectedMediaDuration + ", firing PlaybackCompletion");

            playbackCompleted = true;
            // Clearing the stored position means a later check needs two fresh readings.
            lastHlsCurrentPosition = -1;
            // Pauses the player before completion is announced.
            videoPlayerContainer.getVideoPlayer().pause();

            hasPlaybackStatusHandler.getOnCompletionHandler()
                    .fireEvent(new ValueChangeEvent<>(new PlaybackCompletion()));

        } else {

            // Stored for the next tick's stall comparison.
            lastHlsCurrentPosition = curPos;

            // The dispatcher gets the seek service's position, not the raw reading taken above.
            hlsPlaybackStateDispatcher.updateCurrentPosition(seekable.getCurrentPosition());
        }
    }

    @Override
    public TimerUpdater asTimerUpdater() {
        return this;
    }

    @Override
    public RawMetrics asRawMetrics() {
        return rawMetrics;
    }


    /**
     * Reports the same raw position as the timer check, DVR position for live streams.
     */
    private class RawMetricsDefaultImpl implements RawMetrics {
        @Override
        public int getCurrentPosition() {
            return getHlsCurrentPosition();
        }
    }

    private class LifecycleDefaultImpl implements Lifecycle {
        @Override
        public void destroy() {
            destroyed = true;
            // Swaps in a listener that handles nothing, so later player events no longer reach the
            // dispatcher, the seek service or the status handler.
            videoPlayerContainer.getVideoPlayer().setEventsListener(new IPlayerEventsListener() {

                @Override
                public boolean onPlayerExtendedEvent(int iInEventType, int lData, int lDataEx) {
                    return false;
                }

                @Override
                public boolean onPlayerEvent(int iInEventType) {
                    return false;
                }
            });
            // Destruction of the container and seek service goes through the dispatcher's
            // lifecycle; the player reference is dropped afterwards.
            hlsPlaybackStateDispatcher.getLifecycle().destroy();
            player = null;
        }
    }
}
