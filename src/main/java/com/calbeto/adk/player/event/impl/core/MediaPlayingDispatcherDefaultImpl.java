/*
 * Turns timer ticks, player status reports, ad plugin events, seeks and release updates into
 * customer-facing MediaPlayingEvents. The constructor subscribes to each source and keeps every
 * registration so destroy can detach them. The callbacks drive one State value and two flags, the
 * mediastart gate and the resume marker, which the timer callback reads before it decides to fire.
 * Firing builds a TimeInfo from the current state, clip, ad playlist and position, and drops it
 * when its duration is below one.
 */
package com.calbeto.adk.player.event.impl.core;

import com.calbeto.adk.lifecycle.Lifecycle;
import com.calbeto.adk.player.event.api.data.MediaEndEvent;
import com.calbeto.adk.player.event.api.data.MediaPlayingEvent;
import com.calbeto.adk.player.event.api.data.MediaStartEvent;
import com.calbeto.adk.player.event.dispatcher.api.MediaEndEventDispatcher;
import com.calbeto.adk.player.event.dispatcher.api.MediaPlayingDispatcher;
import com.calbeto.adk.player.event.dispatcher.api.MediaStartEventDispatcher;
import com.calbeto.adk.videokernel.impl.android.ntv.util.TimeInfoUtil;
import com.calbeto.event.HandlerRegistration;
import com.calbeto.event.ValueChangeEvent;
import com.calbeto.event.ValueChangeHandler;
import com.calbeto.pdk.ads.api.AdPlaybackState;
import com.calbeto.pdk.ads.api.AdvertiserImplementationShared;
import com.calbeto.pdk.ads.api.HasAdvertiserImplementations;
import com.calbeto.pdk.chapters.api.ContentMonitor;
import com.calbeto.pdk.chapters.api.data.ChapterChange;
import com.calbeto.pdk.eventbus.api.CanFireEvents;
import com.calbeto.pdk.playback.api.HasPlaybackStatusHandler;
import com.calbeto.pdk.playback.api.data.PlaybackCompletion;
import com.calbeto.pdk.playback.api.data.PlaybackError;
import com.calbeto.pdk.playback.api.data.PlaybackInfo;
import com.calbeto.pdk.playback.api.metrics.HasPlaybackMetrics;
import com.calbeto.pdk.player.api.MediaPlayingTimer;
import com.calbeto.pdk.player.api.MediaPlayingTimerStatus;
import com.calbeto.pdk.smil.api.shared.data.Clip;
import com.calbeto.pdk.smil.api.shared.data.Playlist;
import com.calbeto.pdk.smil.api.shared.data.TimeInfo;
import com.calbeto.pdk.state.api.ReleaseState;
import com.calbeto.pdk.state.api.ReleaseStateStatus;
import com.calbeto.util.log.debug.Debug;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Fires {@link MediaPlayingEvent}s on MediaPlayingTimerStatus changes while content or an ad is playing.
 * Timer-driven events are gated until a {@link MediaStartEvent} has been received, and the first
 * timer change after playback resumes is skipped.
 */
public class MediaPlayingDispatcherDefaultImpl implements MediaPlayingDispatcher, Lifecycle {

    /**
     * Receives every MediaPlayingEvent this class produces, whether it comes from a mediastart
     * event or a timer tick.
     */
    private final CanFireEvents canFireCustomerEvents;
    /**
     * Supplies the position read on each timer tick and on each mediastart event, and is handed to
     * TimeInfoUtil.
     */
    private final HasPlaybackMetrics playerStatePlaybackMetrics;
    /**
     * Asked whether playback is running, to hold back timer-driven events in PLAYING_CONTENT, and
     * also handed to TimeInfoUtil.
     */
    private final HasPlaybackMetrics videoKernelPlaybackMetrics;
    /**
     * Rebuilds currentContentClip from the release playlist on each seek.
     */
    private final BaseClipToClipCopier baseClipToClipCopier = new BaseClipToClipCopier();
    /**
     * Every subscription made by the constructor is added here so destroy can remove all of them.
     */
    private final List<HandlerRegistration> handlerRegistrations = new ArrayList<HandlerRegistration>();
    /**
     * Latest playlist from the release state; the seek handler looks up the clip in it by the
     * chapter's SMIL index.
     */
    private Playlist currentPlaylist;
    /**
     * Playlist of the ad that most recently started, set on ON_AD_POD_START or ON_AD_START and not
     * cleared when the ad ends.
     */
    private Playlist currentAdPlaylist;
    /**
     * Starts at RESTING; only PLAYING_CONTENT and PLAYING_AD let timer ticks through.
     */
    private State state = State.RESTING;
    /**
     * -1 means no position has been recorded; a tick is acted on only when its position is not -1
     * and differs from this value.
     */
    private int lastPlayerStateCurrentPosition = -1;
    /**
     * Stays null until the first seek report arrives.
     */
    private Clip currentContentClip = null;
    /**
     * The gate: opened by a mediastart event or a PLAYING info report, and closed by a mediaend
     * event.
     */
    private boolean receivedMediaStartEvent = false;
    /**
     * Set when a PLAYING report moves the state into PLAYING_CONTENT; the next tick with a new
     * position clears it without firing.
     */
    private boolean wasUnpaused = false;
    private final MediaStartEventDispatcher mediaStartEventDispatcher;

    /**
     * Keeps only the collaborators it needs later; the timer, status handler, ad, release and
     * chapter sources are used just to subscribe, and every subscription goes into
     * handlerRegistrations.
     */
    @Inject
    public MediaPlayingDispatcherDefaultImpl(@Named("CanFireCustomerEvents") final CanFireEvents canFireCustomerEvents,
                                             MediaPlayingTimer mediaPlayingTimer,
                                             HasPlaybackStatusHandler hasPlaybackStatusHandler,
                                             @Named("playerStatePlaybackMetrics") HasPlaybackMetrics playerStatePlaybackMetrics,
                                             @Named("videoKernelPlaybackMetrics") HasPlaybackMetrics videoKernelPlaybackMetrics,
                                             HasAdvertiserImplementations hasAdvertiserImplementations,
                                             ReleaseState releaseState,
                                             ContentMonitor chapterMonitor,
                                             MediaStartEventDispatcher mediaStartEventDispatcher,
                                             MediaEndEventDispatcher mediaEndEventDispatcher) {
        this.canFireCustomerEvents = canFireCustomerEvents;
        this.playerStatePlaybackMetrics = playerStatePlaybackMetrics;
        this.videoKernelPlaybackMetrics = videoKernelPlaybackMetrics;
        this.mediaStartEventDispatcher = mediaStartEventDispatcher;



        handlerRegistrations.add(mediaStartEventDispatcher.getMediaStartEventValueChangeHandler().addValueChangeHandler(new ValueChangeHandler<MediaStartEvent>() {
            @Override
            public void onValueChange(ValueChangeEvent<MediaStartEvent> event) {
                mediaStartEventHandler(event.getValue());
            }
        }));

        handlerRegistrations.add(mediaEndEventDispatcher.getMediaEndEventValueChangeHandler().addValueChangeHandler(new ValueChangeHandler<MediaEndEvent>() {
            @Override
            public void onValueChange(ValueChangeEvent<MediaEndEvent> event) {
                mediaEndEventHandler(event.getValue());
            }
        }));

        // Only the playlist is kept; a seek that arrives before any release status passes a null
        // currentPlaylist to the copier.
        handlerRegistrations.add(releaseState.getReleaseStateStatusHandler().addValueChangeHandler(new ValueChangeHandler<ReleaseStateStatus>() {
            @Override
            public void onValueChange(ValueChangeEvent<ReleaseStateStatus> event) {
                currentPlaylist = event.getValue().getPlaylist();
            }
        }));

        // The timer's status value is not read; each change only triggers a check of the player
        // position.
        handlerRegistrations.add(mediaPlayingTimer.getStatusChangeHandler().addValueChangeHandler(new ValueChangeHandler<MediaPlayingTimerStatus>() {
            @Override
            public void onValueChange(ValueChangeEvent<MediaPlayingTimerStatus> event) {
                timerStatusChangeHandler();
            }
        }));

        handlerRegistrations.add(hasPlaybackStatusHandler.getOnInfoHandler().addValueChangeHandler(new ValueChangeHandler<PlaybackInfo>() {
            @Override
            public void onValueChange(ValueChangeEvent<PlaybackInfo> event) {
                playbackInfoStatusChangeHandler(event.getValue());
            }
        }));

        handlerRegistrations.add(hasPlaybackStatusHandler.getOnCompletionHandler().addValueChangeHandler(new ValueChangeHandler<PlaybackCompletion>() {
            @Override
            public void onValueChange(ValueChangeEvent<PlaybackCompletion> event) {
                // Completion and error both drop back to RESTING, which blocks timer-driven events
                // until a PLAYING report or an ad start moves the state again.
                state = State.RESTING;
                Debug.get().log("MediaPlayingDispatcherDefaultImpl, changing state: " + state);
            }
        }));

        handlerRegistrations.add(hasPlaybackStatusHandler.getOnErrorHandler().addValueChangeHandler(new ValueChangeHandler<PlaybackError>() {
            @Override
            public void onValueChange(ValueChangeEvent<PlaybackError> event) {
                state = State.RESTING;
                Debug.get().log("MediaPlayingDispatcherDefaultImpl, changing state: " + state);
            }
        }));

        // The advertiser list is read once here, so only the implementations it returns at
        // construction are watched.
        for (AdvertiserImplementationShared advertiserImplementation : hasAdvertiserImplementations.getAdvertiserImplementations()) {
            handlerRegistrations.add(advertiserImplementation.addEventListener(new ValueChangeHandler<AdPlaybackState>() {
                @Override
                public void onValueChange(ValueChangeEvent<AdPlaybackState> event) {
                    advertiserPlaybackStateStatusChangeHandler(event.getValue());
                }
            }));
        }

        // Seeks update the current content clip and move the state back to a "content started" state
        handlerRegistrations.add(chapterMonitor.getSeekHandler().addValueChangeHandler(new ValueChangeHandler<ChapterChange>() {
            @Override
            public void onValueChange(ValueChangeEvent<ChapterChange> event) {
                chapterMonitorStatusChangeHandler(event.getValue());
            }
        }));
    }

    /**
     * The state is left unchanged, so content keeps ticking but timer events stay gated until a
     * mediastart event or a PLAYING report reopens the gate.
     */
    private void mediaEndEventHandler(MediaEndEvent value) {
        Debug.get().log("MediaPlayingDispatcherDefaultImpl, resetting gate from mediaend event");
        // Gate timer-driven mediaplaying events until the next mediastart event
        receivedMediaStartEvent = false;
    }

    private void mediaStartEventHandler(MediaStartEvent mediaStartEvent) {
        Debug.get().log("MediaPlayingDispatcherDefaultImpl, received mediastart event in state " + state);
        // While content is paused, a mediastart event neither opens the gate nor fires.
        if (state == State.PAUSING_CONTENT || state == State.PLAYING_CONTENT_STARTED_WHILE_PAUSED) {
            return;
        }
        // Opens the gate and fires a mediaplaying event right away, without checking whether playback is running
        Debug.get().log("MediaPlayingDispatcherDefaultImpl, firing mediaplaying event from mediastart event");
        receivedMediaStartEvent = true;
        int playerStateCurrentPosition = playerStatePlaybackMetrics.getPlaybackMetrics().getCurrentPosition();
        // With checkIsPlaying false, this fire skips the video-kernel playing check; the duration
        // check still applies.
        fireMediaPlayingEvent(playerStateCurrentPosition, false);
        // Recording this position means a tick that still reports it, say 5000, is skipped, and
        // the first tick at a new value such as 5250 fires normally.
        lastPlayerStateCurrentPosition = playerStateCurrentPosition;
    }

    /**
     * Handles a seek, whether playing or paused.
     */
    private void chapterMonitorStatusChangeHandler(ChapterChange chapterChange) {
        int clipIndex = chapterChange.getContent().getSmilIndex();
        // The chapter's SMIL index picks the clip out of the release playlist; that clip is then
        // passed to TimeInfoUtil on each fire.
        currentContentClip = baseClipToClipCopier.asClip(currentPlaylist, clipIndex);
        // A seek from any state other than PAUSING_CONTENT or PLAYING_CONTENT_STARTED_WHILE_PAUSED,
        // including PLAYING_AD, goes to PLAYING_CONTENT_STARTED. The paused variant keeps mediastart
        // ignored until play resumes.
        state = (state == State.PAUSING_CONTENT || state == State.PLAYING_CONTENT_STARTED_WHILE_PAUSED) ? State.PLAYING_CONTENT_STARTED_WHILE_PAUSED : State.PLAYING_CONTENT_STARTED;
        Debug.get().log("MediaPlayingDispatcherDefaultImpl, changing state: " + state);
    }

    /**
     * Non-ad states switch to PLAYING_AD on a pod or ad start, and PLAYING_AD returns to
     * PLAYING_CONTENT_STARTED on a pod or ad end; other ad states, and start events during an ad,
     * change nothing.
     */
    private void advertiserPlaybackStateStatusChangeHandler(AdPlaybackState adPlaybackState) {
        Debug.get().log("MediaPlayingDispatcherDefaultImpl, received ad plugin event " + adPlaybackState.getState() + " in state " + state);
        switch (state) {
            case RESTING:
            case PLAYING_CONTENT_STARTED:
            case PLAYING_CONTENT:
            case PAUSING_CONTENT:
            case PLAYING_CONTENT_STARTED_WHILE_PAUSED:
                switch (adPlaybackState.getState()) {
                    case ON_AD_POD_START:
                    case ON_AD_START:
                        currentAdPlaylist = adPlaybackState.getPlaylist();
                        state = State.PLAYING_AD;
                        Debug.get().log("MediaPlayingDispatcherDefaultImpl, changing state: " + state);
                }
                break;
            case PLAYING_AD:
                switch (adPlaybackState.getState()) {
                    case ON_AD_POD_END:
                    case ON_AD_END:
                        // PLAYING_CONTENT_STARTED blocks ticks, so content ticks resume only after
                        // a PLAYING report, which also arms the resume skip.
                        state = State.PLAYING_CONTENT_STARTED;
                        Debug.get().log("MediaPlayingDispatcherDefaultImpl, changing state: " + state);
                }
                break;
        }
    }

    /**
     * In PLAYING_AD no case matches, so playback reports are ignored until the ad ends.
     */
    private void playbackInfoStatusChangeHandler(PlaybackInfo playbackInfo) {
        Debug.get().log("MediaPlayingDispatcherDefaultImpl, playbackInfoStatusChangeHandler, PlaybackInfo.playbackState: " + playbackInfo.getPlaybackState());
        switch (state) {
            case RESTING:
            case PLAYING_CONTENT_STARTED:
            case PAUSING_CONTENT:
            case PLAYING_CONTENT_STARTED_WHILE_PAUSED:
                // A PLAYING report from any non-playing content state, RESTING included, enters
                // PLAYING_CONTENT, opens the gate and arms the resume skip.
                if (playbackInfo.getPlaybackState() == PlaybackInfo.PlaybackState.PLAYING) {
                    state = State.PLAYING_CONTENT;
                    wasUnpaused = true;
                    receivedMediaStartEvent = true;
                }
                Debug.get().log("MediaPlayingDispatcherDefaultImpl, changing state: " + state);
                break;
            case PLAYING_CONTENT:
                // Only PAUSING leaves PLAYING_CONTENT here; a repeated PLAYING report leaves the
                // state and both flags untouched.
                if (playbackInfo.getPlaybackState() == PlaybackInfo.PlaybackState.PAUSING) {
                    state = State.PAUSING_CONTENT;
                }
                Debug.get().log("MediaPlayingDispatcherDefaultImpl, changing state: " + state);
        }
    }

    /**
     * Worked case: in PLAYING_CONTENT just after a resume with last position 4000, a tick at 4000
     * does nothing, a tick at 4250 clears wasUnpaused without firing, and a tick at 4500 fires.
     */
    private void timerStatusChangeHandler() {
        if (state != State.PLAYING_CONTENT && state != State.PLAYING_AD) {
            return;
        }
        int playerStateCurrentPosition = playerStatePlaybackMetrics.getPlaybackMetrics().getCurrentPosition();
        if (playerStateCurrentPosition != -1 && playerStateCurrentPosition != lastPlayerStateCurrentPosition) {
            // Fire only after a mediastart event, and skip the first position change after playback resumes
            if (receivedMediaStartEvent && !wasUnpaused) {
                fireMediaPlayingEvent(playerStateCurrentPosition, true);
            } else {
                Debug.get().log("MediaPlayingDispatcherDefaultImpl, gating firing mediaplaying event while waiting for mediastart event");
            }
            wasUnpaused = false;
        }
        // Updated even when the position is -1 or unchanged, so after a -1 tick any real position
        // counts as a change.
        lastPlayerStateCurrentPosition = playerStateCurrentPosition;
    }

    private void fireMediaPlayingEvent(int playerStateCurrentPosition, boolean checkIsPlaying) {
        // Only timer-driven calls in PLAYING_CONTENT consult the video kernel; in PLAYING_AD this
        // check is never made.
        if (checkIsPlaying && state == State.PLAYING_CONTENT && !videoKernelPlaybackMetrics.getPlaybackMetrics().isPlaying()) {
            Debug.get().log("MediaPlayingDispatcherDefaultImpl, gating firing mediaplaying event while playback is paused");
            return;
        }
        long duration = playerStatePlaybackMetrics.getPlaybackMetrics().getDuration();
        // All timing comes from TimeInfoUtil, built fresh for each fire from the current state,
        // clip, ad playlist and the given position.
        TimeInfoUtil timeInfoUtil = new TimeInfoUtil(
                playerStatePlaybackMetrics,
                state,
                videoKernelPlaybackMetrics,
                currentContentClip,
                currentAdPlaylist,
                playerStateCurrentPosition
        );

        TimeInfo timeInfo = timeInfoUtil.getTimeInfo();

        // A duration of 0, or anything else below 1, means no event is fired for this position.
        if (timeInfo.getDuration() < 1) {
            Debug.get().log("MediaPlayingDispatcherDefaultImpl, gating firing mediaplaying event while current clip has 0 duration in state " + state);
            return;
        }

        Debug.get().log("MediaPlayingDispatcherDefaultImpl, firing MediaPlayingEvent in state " + state + ", current position: " + playerStateCurrentPosition + " " + timeInfo.getCurrentTime()+ " " + timeInfo.getDuration() + " " + timeInfo.getDurationAggregate());
        canFireCustomerEvents.fireEvent(new MediaPlayingEvent(timeInfo));
    }

    @Override
    public Lifecycle getLifecycle() {
        // Returns this object, so the lifecycle's destroy is the one below.
        return this;
    }

    @Override
    public void destroy() {
        // Each registration is taken off the list before its handler is detached, so a second
        // destroy call finds an empty list and does nothing.
        while (!handlerRegistrations.isEmpty()) {
            handlerRegistrations.remove(0).removeHandler();
        }
    }

    /**
     * The STARTED values follow a seek or an ad end and block ticks until a PLAYING report;
     * PAUSING_CONTENT and PLAYING_CONTENT_STARTED_WHILE_PAUSED make mediastart events ignored.
     */
    public static enum State {
        RESTING,
        PLAYING_CONTENT_STARTED,
        PLAYING_CONTENT_STARTED_WHILE_PAUSED,
        PLAYING_AD,
        PLAYING_CONTENT,
        PAUSING_CONTENT
    }
}
