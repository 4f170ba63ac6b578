/*
 * Fires MediaPauseEvent and MediaUnPauseEvent for content, confirming each customer pause or start
 * request against the playback position on media-timer ticks. Player state moves the machine
 * between RESTING and PLAYING. A customer request records the current position and moves the
 * machine to a pending state, and later ticks compare positions, firing once playback has actually
 * held still or moved. The clip carried by the events is taken from the latest release-state
 * playlist at the index of the latest chapter seek change. destroy() removes all five handlers
 * registered in the constructor.
 */
package com.calbeto.adk.player.event.impl.core;

import com.calbeto.adk.lifecycle.Lifecycle;
import com.calbeto.adk.player.event.api.data.MediaPauseEvent;
import com.calbeto.adk.player.event.api.data.MediaUnPauseEvent;
import com.calbeto.adk.player.event.dispatcher.api.PauseDispatcher;
import com.calbeto.event.HandlerRegistration;
import com.calbeto.event.ValueChangeEvent;
import com.calbeto.event.ValueChangeHandler;
import com.calbeto.pdk.chapters.api.ContentMonitor;
import com.calbeto.pdk.chapters.api.data.ChapterChange;
import com.calbeto.pdk.eventbus.api.CanFireEvents;
import com.calbeto.pdk.playback.api.metrics.HasPlaybackMetrics;
import com.calbeto.pdk.player.api.MediaPlayingTimer;
import com.calbeto.pdk.player.api.MediaPlayingTimerStatus;
import com.calbeto.pdk.smil.api.shared.data.Clip;
import com.calbeto.pdk.smil.api.shared.data.Playlist;
import com.calbeto.pdk.state.api.CustomerMediaControllerRequest;
import com.calbeto.pdk.state.api.MediaPlayerControlProxy;
import com.calbeto.pdk.state.api.PlayerState;
import com.calbeto.pdk.state.api.PlayerStateStatus;
import com.calbeto.pdk.state.api.ReleaseState;
import com.calbeto.pdk.state.api.ReleaseStateStatus;
import com.calbeto.util.log.debug.Debug;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class PauseDispatcherDefaultImpl implements PauseDispatcher, Lifecycle {
    /**
     * Holds all five registrations from the constructor; destroy() empties it.
     */
    private final List<HandlerRegistration> handlerRegistrations = new ArrayList<>();
    private final CanFireEvents canFireCustomerEvents;
    private State state = State.RESTING;
    /**
     * Null until the first chapter change, so events fired before then carry a null clip.
     */
    private Clip currentContentClip = null;
    /**
     * Set from release-state status and read by chapterMonitorStatusChangeHandler, so the clip
     * follows whichever playlist arrived last.
     */
    private Playlist currentPlaylist;
    private final BaseClipToClipCopier baseClipToClipCopier = new BaseClipToClipCopier();
    /**
     * Position at the pause request, then at each later tick that saw movement; the pause is
     * confirmed when a tick sees the same value.
     */
    private int pauseStartCurrentPosition = -1;
    /**
     * Position at the start request; unlike the pause position, ticks never update it.
     */
    private int playStartCurrentPosition = -1;
    private final HasPlaybackMetrics playerStatePlaybackMetrics;

    @Inject
    public PauseDispatcherDefaultImpl(
            @Named(value = "CanFireCustomerEvents") CanFireEvents canFireCustomerEvents,
            MediaPlayingTimer mediaPlayingTimer,
            @Named(value = "playerStatePlaybackMetrics") HasPlaybackMetrics playerStatePlaybackMetrics,
            ReleaseState releaseState,
            PlayerState playerState,
            ContentMonitor chapterMonitor,
            MediaPlayerControlProxy mediaPlayerControlProxy){
        this.canFireCustomerEvents = canFireCustomerEvents;
        this.playerStatePlaybackMetrics = playerStatePlaybackMetrics;
        handlerRegistrations.add(
          mediaPlayerControlProxy.getCustomerMediaControllerRequestHandler().addValueChangeHandler(new ValueChangeHandler<CustomerMediaControllerRequest>() {
              @Override
              public void onValueChange(ValueChangeEvent<CustomerMediaControllerRequest> event) {
                  customerMediaControllerRequestChangeHandler(event.getValue());
              }
          }));
        handlerRegistrations.add(releaseState.getReleaseStateStatusHandler().addValueChangeHandler(new ValueChangeHandler<ReleaseStateStatus>() {
            @Override
            public void onValueChange(ValueChangeEvent<ReleaseStateStatus> event) {
                currentPlaylist = event.getValue().getPlaylist();
            }
        }));
        handlerRegistrations.add(mediaPlayingTimer.getStatusChangeHandler().addValueChangeHandler(new ValueChangeHandler<MediaPlayingTimerStatus>() {
            @Override
            public void onValueChange(ValueChangeEvent<MediaPlayingTimerStatus> event) {
                timerStatusChangeHandler();
            }
        }));
        handlerRegistrations.add(chapterMonitor.getSeekHandler().addValueChangeHandler(new ValueChangeHandler<ChapterChange>() {
            @Override
            public void onValueChange(ValueChangeEvent<ChapterChange> event) {
                chapterMonitorStatusChangeHandler(event.getValue());
            }
        }));
        handlerRegistrations.add(playerState.getPlayerStateStatusHandler().addValueChangeHandler(new ValueChangeHandler<PlayerStateStatus>() {
            @Override
            public void onValueChange(ValueChangeEvent<PlayerStateStatus> event) {
                playerStateStatusHandler(event.getValue());
            }
        }));
    }

    private void playerStateStatusHandler(PlayerStateStatus playerStateStatus) {
        Debug.get().log("PauseDispatcherDefaultImpl, received play state change: " + playerStateStatus.getState());
        switch(playerStateStatus.getState()){
            case CONTENT_PLAYBACK_START:
                // Only RESTING moves to PLAYING, so a content start during a pending or confirmed
                // pause keeps that pause state.
                if (state == State.RESTING){
                    state = State.PLAYING;
                }
                break;
            case RELEASE_PLAYBACK_COMPLETE:
            case CONTENT_PLAYBACK_COMPLETE:
                // Completion resets the machine from any state and drops any pending pause or
                // unpause.
                state = State.RESTING;
                break;
        }
    }

    private void customerMediaControllerRequestChangeHandler(CustomerMediaControllerRequest customerMediaControllerRequest) {
        Debug.get().log("PauseDispatcherDefaultImpl, received customer api request: " + customerMediaControllerRequest.getType());
        // A request counts only in the matching states: PAUSE while PLAYING, and START while a
        // pause is pending or confirmed. Every other combination is ignored.
        switch (state){
            case PLAYING:
                if (customerMediaControllerRequest.getType() == CustomerMediaControllerRequest.Type.PAUSE){
                    state = State.PAUSE_STARTING;
                    pauseStartCurrentPosition = playerStatePlaybackMetrics.getPlaybackMetrics().getCurrentPosition();
                    Debug.get().log("PauseDispatcherDefaultImpl, changing state to: "+state);
                }
                break;
            case PAUSE_STARTING:
            case PAUSING:
                if (customerMediaControllerRequest.getType() == CustomerMediaControllerRequest.Type.START){
                    state = State.PLAY_STARTING;
                    playStartCurrentPosition = playerStatePlaybackMetrics.getPlaybackMetrics().getCurrentPosition();
                    Debug.get().log("PauseDispatcherDefaultImpl, changing state to: "+state);
                }
                break;
        }
    }

    private void chapterMonitorStatusChangeHandler(ChapterChange chapterChange){
        // The clip is rebuilt from the current playlist at the chapter's SMIL index, so later
        // events carry the clip from the latest chapter change.
        int clipIndex = chapterChange.getContent().getSmilIndex();
        currentContentClip = baseClipToClipCopier.asClip(currentPlaylist, clipIndex);
    }

    private void timerStatusChangeHandler(){
        switch (state){
            case PAUSE_STARTING:
                int position = playerStatePlaybackMetrics.getPlaybackMetrics().getCurrentPosition();
                // The pause is confirmed when a valid position (not -1) repeats between the
                // request and a tick, or between two ticks. For example, a request at 1000 is
                // followed by a tick at 1200, which is stored; the next tick at 1200 fires.
                if (
                        position != -1 &&
                        pauseStartCurrentPosition == position
                ){
                    Debug.get().log("PauseDispatcherDefaultImpl, firing MediaPauseEvent");
                    state = State.PAUSING;
                    canFireCustomerEvents.fireEvent(new MediaPauseEvent(currentContentClip));
                } else {
                    // Still moving or invalid, so this reading, including -1, is stored for the
                    // next comparison.
                    pauseStartCurrentPosition = position;
                }
                break;
            case PLAY_STARTING:
                int position2 = playerStatePlaybackMetrics.getPlaybackMetrics().getCurrentPosition();
                // The unpause is confirmed by the first valid tick whose position differs from the
                // one recorded at the start request. For example, with 1200 recorded, ticks at
                // 1200 and 1200 do nothing and a tick at 1250 fires.
                if (
                        position2 != -1 &&
                        playStartCurrentPosition != position2
                ){
                    Debug.get().log("PauseDispatcherDefaultImpl, firing MediaUnPauseEvent");
                    state = State.PLAYING;
                    canFireCustomerEvents.fireEvent(new MediaUnPauseEvent(currentContentClip));
                }
                break;
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        // This object serves as its own lifecycle.
        return this;
    }

    @Override
    public void destroy() {
        // Registrations are removed from the front until the list is empty; a second destroy()
        // finds the list empty and does nothing.
        while(!handlerRegistrations.isEmpty()){
            handlerRegistrations.remove(0).removeHandler();
        }
    }

    private enum State{
        RESTING,
        PAUSE_STARTING,
        PAUSING,
        PLAY_STARTING,
        PLAYING
    }

}
