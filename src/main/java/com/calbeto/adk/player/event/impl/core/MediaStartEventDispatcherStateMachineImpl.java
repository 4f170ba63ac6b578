/*
 * Fires a MediaStartEvent for an ad or content clip only after playback has actually begun, using
 * a small state machine fed by three sources: ad playback state from each advertiser, player-state
 * changes and media-timer ticks. Player-state and ad events choose the clip and either fire at
 * once or move the machine into a waiting state. In a waiting state, timer ticks (or, for ads, a
 * private 50 ms poll run on the player thread) check the position and fire once it shows playback.
 * Each firing goes to the customer event bus and to local value-change handlers, then returns the
 * machine to RESTING. destroy() on the lifecycle stops the poll and removes the handlers
 * registered in the constructor.
 */
package com.calbeto.adk.player.event.impl.core;

import com.calbeto.adk.lifecycle.Lifecycle;
import com.calbeto.adk.player.event.api.data.MediaStartEvent;
import com.calbeto.adk.player.event.dispatcher.api.MediaStartEventDispatcher;
import com.calbeto.adk.player.thread.api.HasPlayerThread;
import com.calbeto.event.HandlerRegistration;
import com.calbeto.event.HasValueChangeHandlers;
import com.calbeto.event.HasValueChangeHandlersTrait;
import com.calbeto.event.ValueChangeEvent;
import com.calbeto.event.ValueChangeHandler;
import com.calbeto.pdk.ads.api.AdPlaybackState;
import com.calbeto.pdk.ads.api.AdvertiserImplementationShared;
import com.calbeto.pdk.ads.api.HasAdvertiserImplementations;
import com.calbeto.pdk.eventbus.api.CanFireEvents;
import com.calbeto.pdk.player.api.MediaPlayingTimer;
import com.calbeto.pdk.player.api.MediaPlayingTimerStatus;
import com.calbeto.pdk.smil.api.shared.data.Clip;
import com.calbeto.pdk.smil.api.shared.data.Playlist;
import com.calbeto.pdk.state.api.PlayerState;
import com.calbeto.pdk.state.api.PlayerStateStatus;
import com.calbeto.util.log.debug.Debug;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * This class is used to manage dispatching MediaStartEvents.
 */
public class MediaStartEventDispatcherStateMachineImpl implements MediaStartEventDispatcher {
    /**
     * One registration per advertiser implementation, added in the constructor and removed in
     * destroy().
     */
    private final List<HandlerRegistration> advertiserHandlerRegistrations = new ArrayList<>();
    private final CanFireEvents canFireCustomerEvents;
    /**
     * An inner lifecycle lets destroy() reach the private registrations and timer; it is handed
     * out by getLifecycle().
     */
    private final Lifecycle lifecycle = new MediaStartEventLifecycle();
    private final HandlerRegistration mediaTimerHandlerRegistration;
    private final HandlerRegistration playerStateStatusHandlerRegistration;
    /**
     * Written by all three handlers. The timer handler acts only in STARTING_AD, STARTING_CONTENT
     * and PAUSING_CONTENT, so in RESTING and STOPPING_CONTENT ticks do nothing.
     */
    private State state = State.RESTING;
    /**
     * Clip carried by the next MediaStartEvent: a copy of the playlist clip for content, or the
     * clip from the advertiser event for ads.
     */
    private Clip lastClip;
    /**
     * Raw position seen at content start or on the previous tick; -1 means none is recorded. A
     * pending content start fires once the raw position moves away from this value.
     */
    private int lastCurrentPositionRaw = -1;
    private final BaseClipToClipCopier baseClipToClipCopier = new BaseClipToClipCopier();
    /**
     * Poll timer for ads whose position is not yet above 0; it is replaced on each such ad pod
     * start and stopped by cancelTimer().
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * volatile, so the flag set by destroy() is seen by whichever thread runs the advertiser
     * handler, including between building and scheduling the poll task.
     */
    private volatile boolean destroyed = false;
    private final HasCurrentPosition hasCurrentPosition;
    /**
     * Local listeners that receive the same MediaStartEvent instance that is fired on the customer
     * bus.
     */
    private final HasValueChangeHandlers<MediaStartEvent> mediaStartEventValueChangeHandler = new HasValueChangeHandlersTrait<MediaStartEvent>();
    private final HasPlayerThread hasPlayerThread;

    @Inject
    public MediaStartEventDispatcherStateMachineImpl(
            @Named(value = "CanFireCustomerEvents") CanFireEvents canFireCustomerEvents,
            MediaPlayingTimer mediaPlayingTimer,
            HasCurrentPosition hasCurrentPosition,
            HasAdvertiserImplementations hasAdvertiserImplementations,
            PlayerState playerState,
            HasPlayerThread hasPlayerThread) {
        this.canFireCustomerEvents = canFireCustomerEvents;
        this.hasCurrentPosition = hasCurrentPosition;
        this.hasPlayerThread = hasPlayerThread;

        // Each advertiser gets its own listener, but all of them call advertiserEventHandler, so
        // events from every advertiser drive one shared state machine.
        for (AdvertiserImplementationShared advertiserImplementation : hasAdvertiserImplementations.getAdvertiserImplementations()) {
            advertiserHandlerRegistrations.add(advertiserImplementation.addEventListener(new ValueChangeHandler<AdPlaybackState>() {
                @Override
                public void onValueChange(ValueChangeEvent<AdPlaybackState> adPlaybackStateValueChangeEvent) {
                    advertiserEventHandler(adPlaybackStateValueChangeEvent);
                }
            }));
        }

        // Timer ticks drive the waiting states; without them a content start that was not ready
        // immediately would never fire.
        mediaTimerHandlerRegistration = mediaPlayingTimer.getStatusChangeHandler().addValueChangeHandler(new ValueChangeHandler<MediaPlayingTimerStatus>() {
            @Override
            public void onValueChange(ValueChangeEvent<MediaPlayingTimerStatus> mediaPlayingTimerStatusValueChangeEvent) {
                timerStatusChangeHandler();
            }
        });

        playerStateStatusHandlerRegistration = playerState.getPlayerStateStatusHandler().addValueChangeHandler(new ValueChangeHandler<PlayerStateStatus>() {
            @Override
            public void onValueChange(ValueChangeEvent<PlayerStateStatus> playerStateStatusValueChangeEvent) {
                playerStateStatusHandler(playerStateStatusValueChangeEvent);
            }
        });

    }

    /**
     * Handles content start and completion from the player; ad starts are handled in
     * advertiserEventHandler instead.
     */
    private void playerStateStatusHandler(ValueChangeEvent<PlayerStateStatus> playerStateStatusValueChangeEvent) {
        Playlist playlist = playerStateStatusValueChangeEvent.getValue().getPlaylist();
        int clipIndex = playerStateStatusValueChangeEvent.getValue().getClipIndex();
        switch (playerStateStatusValueChangeEvent.getValue().getState()) {
            case CONTENT_PLAYBACK_COMPLETE:
                Debug.get().log("MediaStartEventDispatcherStateMachineImpl, got CONTENT_PLAYBACK_COMPLETE from player state");
                // Parks the machine so that later ticks cannot fire a start for content that has
                // ended.
                state = State.STOPPING_CONTENT;
                break;
            case CONTENT_PLAYBACK_START:
                // The clip is copied before the readiness check, so the immediate path and the
                // later timer path carry the same clip.
                lastClip = baseClipToClipCopier.asClip(playlist, clipIndex);
                Debug.get().log("MediaStartEventDispatcherStateMachineImpl, got CONTENT_PLAYBACK_START from player state");
                lastCurrentPositionRaw = hasCurrentPosition.getCurrentPositionRaw();
                // Fires at once only when the raw position is exactly 0, the position is above -1
                // and playback is not paused. For example, raw 0, position 0 and not paused fires
                // now, while raw 0 with position -1 waits for the timer.
                if (lastCurrentPositionRaw == 0 && hasCurrentPosition.getCurrentPosition() > -1 && !playerStateStatusValueChangeEvent.getValue().isPausedCache()) {
                    Debug.get().log("MediaStartEventDispatcherStateMachineImpl, firing mediastart for content");
                    MediaStartEvent event = new MediaStartEvent(lastClip);
                    canFireCustomerEvents.fireEvent(event);
                    mediaStartEventValueChangeHandler.fireEvent(new ValueChangeEvent<>(event));
                    state = State.RESTING;
                    // Reset so that a later start does not compare against a stale raw position.
                    lastCurrentPositionRaw = -1;
                } else {
                    // A paused start is left to the timer, which fires it on the next tick; an
                    // unpaused start waits for the raw position to change.
                    if (playerStateStatusValueChangeEvent.getValue().isPausedCache()){
                        state = State.PAUSING_CONTENT;
                    } else {
                        state = State.STARTING_CONTENT;
                    }
                }
                break;
            case RELEASE_PLAYBACK_COMPLETE:
                Debug.get().log("MediaStartEventDispatcherStateMachineImpl, got RELEASE_PLAYBACK_COMPLETE from player state");
                state = State.STOPPING_CONTENT;
                break;
        }
    }

    /**
     * Runs on every media-timer tick, and from the ad poll task on the player thread; it fires the
     * pending start once the current state's readiness test passes.
     */
    private void timerStatusChangeHandler() {
        Debug.get().log("MediaStartEventDispatcherStateMachineImpl, state: " + state + ", getCurrentPositionRaw: " + hasCurrentPosition.getCurrentPositionRaw());
        switch (state) {
            case STARTING_AD:
                // Ads only need a position above 0, while content compares raw positions between
                // ticks.
                int pos = hasCurrentPosition.getCurrentPosition();
                if (pos > 0) {
                    Debug.get().log("MediaStartEventDispatcherStateMachineImpl, firing mediastart for ad from timer, current position: " + pos);
                    MediaStartEvent event = new MediaStartEvent(lastClip);
                    canFireCustomerEvents.fireEvent(event);
                    mediaStartEventValueChangeHandler.fireEvent(new ValueChangeEvent<>(event));
                    state = State.RESTING;
                }
                break;
            case PAUSING_CONTENT:
            case STARTING_CONTENT:
                if (
                    //a paused start fires on the next tick without waiting for a valid position
                    state == State.PAUSING_CONTENT
                    ||
                    (
                        hasCurrentPosition.getCurrentPosition() > -1 &&
                        lastCurrentPositionRaw != hasCurrentPosition.getCurrentPositionRaw()
                    )
                ) {
                    Debug.get().log("MediaStartEventDispatcherStateMachineImpl, firing mediastart for content from timer");
                    MediaStartEvent event = new MediaStartEvent(lastClip);
                    canFireCustomerEvents.fireEvent(event);
                    mediaStartEventValueChangeHandler.fireEvent(new ValueChangeEvent<>(event));
                    state = State.RESTING;
                    lastCurrentPositionRaw = -1;
                } else {
                    // Not ready yet, so this raw value is stored for the next comparison. For
                    // example, a start at raw 5 is followed by a tick that sees 5 and stores it;
                    // the next tick sees 7 and fires.
                    lastCurrentPositionRaw = hasCurrentPosition.getCurrentPositionRaw();
                }
                break;
        }
    }

    /**
     * Ad events are ignored once destroyed, so no new poll timer can start after teardown.
     */
    private void advertiserEventHandler(ValueChangeEvent<AdPlaybackState> adPlaybackStateValueChangeEvent) {
        if (!destroyed) {
            switch (adPlaybackStateValueChangeEvent.getValue().getState()) {
                case ON_AD_POD_START:
                    lastClip = adPlaybackStateValueChangeEvent.getValue().getClip();
                    final int startPos = hasCurrentPosition.getCurrentPosition();
                    // A position above 0 means the ad is already playing, so the start fires
                    // without waiting.
                    if (startPos > 0) {
                        Debug.get().log("MediaStartEventDispatcherStateMachineImpl, firing mediastart for ad from advertiser event handler, current position: " + startPos);
                        MediaStartEvent event = new MediaStartEvent(lastClip);
                        canFireCustomerEvents.fireEvent(event);
                        mediaStartEventValueChangeHandler.fireEvent(new ValueChangeEvent<>(event));
                        state = State.RESTING;
                    } else {
                        state = State.STARTING_AD;
                        //poll every 50ms on the player thread until the ad position advances
                        Debug.get().log("MediaStartEventDispatcherStateMachineImpl, starting timer status speedup");
                        // The earlier poll is stopped before the timer field is replaced, so an
                        // old task does not keep running alongside the new one.
                        cancelTimer();
                        timer = new Timer();
                        timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                // The timer thread only hands work to the player thread, where the
                                // state check and the firing happen; submission is skipped once
                                // that executor is shut down or terminated.
                                if (
                                        !hasPlayerThread.getPlayerThread().asExecutorService().isShutdown() &&
                                                !hasPlayerThread.getPlayerThread().asExecutorService().isTerminated()
                                        ) {
                                    hasPlayerThread.getPlayerThread().asExecutorService().submit(new Runnable() {
                                        @Override
                                        public void run() {
                                            // When the start has fired, or another event has moved
                                            // the state away from STARTING_AD, the poll cancels
                                            // its own timer.
                                            if (state == state.STARTING_AD) {
                                                Debug.get().log("MediaStartEventDispatcherStateMachineImpl, updating timer thread speedup");
                                                timerStatusChangeHandler();
                                            } else {
                                                Debug.get().log("MediaStartEventDispatcherStateMachineImpl, canceling timer thread speedup");
                                                timer.cancel();
                                            }
                                        }
                                    });
                                }
                            }
                        };
                        // destroy() may have run while the task was being built. In that case the
                        // timer is cancelled instead of started.
                        if (!destroyed) {
                            timer.schedule(timerTask, 0, 50);
                        } else {
                            cancelTimer();
                        }
                    }
                    break;
                case ON_AD_START:
                    // Only arms the machine; the start then fires from a media-timer tick once the
                    // position is above 0.
                    state = State.STARTING_AD;
                    break;
            }
        }
    }

    /**
     * The null checks let this run before any ad poll exists; afterwards the fields still hold the
     * cancelled objects.
     */
    private void cancelTimer() {
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    @Override
    public HasValueChangeHandlers<MediaStartEvent> getMediaStartEventValueChangeHandler() {
        return mediaStartEventValueChangeHandler;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    private class MediaStartEventLifecycle implements Lifecycle {

        @Override
        public void destroy() {
            // destroyed is set before the timer is cancelled, so the check made at schedule time
            // in advertiserEventHandler sees it.
            destroyed = true;
            cancelTimer();

            // Registrations are removed from the front until the list is empty, so each advertiser
            // registration is removed once.
            while (!advertiserHandlerRegistrations.isEmpty()) {
                HandlerRegistration handlerRegistration = advertiserHandlerRegistrations.remove(0);
                handlerRegistration.removeHandler();
            }
            mediaTimerHandlerRegistration.removeHandler();
            playerStateStatusHandlerRegistration.removeHandler();
        }
    }

    private enum State {
        RESTING,
        STARTING_AD,
        STARTING_CONTENT,
        STOPPING_CONTENT,
        PAUSING_CONTENT
    }

    /**
     * Position source for the readiness tests: getCurrentPosition is compared against -1 and 0,
     * and getCurrentPositionRaw against 0 and its own previous value.
     */
    public interface HasCurrentPosition {
        int getCurrentPosition();
        int getCurrentPositionRaw();
    }
}
