/*
 * Runs server-side ad pods that are already part of the content stream, using a state machine
 * driven by player events rather than a separate ad player. prepareAds must run before preloadPod:
 * it records the playlist, resets the preroll flag, builds the ad lookup and arms a fresh latch.
 * preloadPod selects the current clip. Timer ticks, playback completion and start requests become
 * state machine inputs, and the state callbacks seek the player, check positions against the clip
 * bounds and fire pod start and end events. The Controls and Lifecycle views read and tear down
 * this shared state.
 */
package com.calbeto.adk.plugins.ads.ssa.shared;

import com.calbeto.adk.lifecycle.HasLifecycle;
import com.calbeto.adk.lifecycle.Lifecycle;
import com.calbeto.event.HandlerRegistration;
import com.calbeto.event.ValueChangeEvent;
import com.calbeto.event.ValueChangeHandler;
import com.calbeto.pdk.ads.api.AdPlaybackState;
import com.calbeto.pdk.ads.impl.core.AdType;
import com.calbeto.pdk.ads.impl.core.AdvertiserImplementationAbstract;
import com.calbeto.pdk.ads.impl.core.PlaylistAdUtil;
import com.calbeto.pdk.playback.api.HasPlaybackStatusHandler;
import com.calbeto.pdk.playback.api.data.PlaybackCompletion;
import com.calbeto.pdk.playback.api.data.PlaybackPrepared;
import com.calbeto.pdk.player.api.MediaPlayingTimer;
import com.calbeto.pdk.player.api.MediaPlayingTimerStatus;
import com.calbeto.pdk.smil.api.shared.data.Clip;
import com.calbeto.pdk.smil.api.shared.data.Playlist;
import com.calbeto.state.dsl.Function;
import com.calbeto.state.dsl.OnInput;
import com.calbeto.state.dsl.StateExit;
import com.calbeto.util.log.debug.Debug;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/** Base implementation class for Server Side Advertising Plugins to subclass */
public class ServerSideAdvertiserImplementationShared extends AdvertiserImplementationAbstract implements HasLifecycle, HasControls {
    /**
     * Protected so subclasses can feed it inputs; the callbacks wired in the constructor are its
     * only listeners shown here.
     */
    protected final ServerSideAdvertiserStateMachine stateMachine = new ServerSideAdvertiserStateMachine();

    private final HasPlayerControls hasPlayerControls;
    private final Controls controls;
    private final Lifecycle lifecycle;
    private final HandlerRegistration mediaPlayingTimerHandlerRegistration;
    private final HandlerRegistration playbackStatusHandlerRegistration;
    private final HandlerRegistration completionHandlerRegistration;

    protected volatile CountDownLatch initLatch;

    private PlaylistAdUtil adUtil;
    /**
     * URLs of the non-ad clips in the most recent playlist, rebuilt on each prepareAds call.
     */
    private final Set<String> contentMedia = new HashSet<String>();

    private volatile boolean destroyed = false;
    /**
     * Set once the last preroll of the group has been accepted, so later preroll requests are
     * rejected until prepareAds resets it.
     */
    private boolean playedPrerolls = false;
    
    /**
     * Chosen by preloadPod and read by the state callbacks and controls; null until the first
     * accepted pod.
     */
    protected Clip currentClip;
    private Playlist currentPlaylist;

    public ServerSideAdvertiserImplementationShared(MediaPlayingTimer mediaPlayingTimer, HasPlayerControls hasPlayerControls, HasPlaybackStatusHandler hasPlaybackStatusHandler) {
        this.hasPlayerControls = hasPlayerControls;

        controls = new ControlsDefaultImpl();
        lifecycle = new LifecycleDefaultImpl();

        // Each timer status change becomes a PLAYBACK_UPDATE input, which only logs the position
        // in non-resting states.
        mediaPlayingTimerHandlerRegistration = mediaPlayingTimer.getStatusChangeHandler().addValueChangeHandler(new ValueChangeHandler<MediaPlayingTimerStatus>() {
            @Override
            public void onValueChange(ValueChangeEvent<MediaPlayingTimerStatus> event) {
                stateMachine.input(ServerSideAdvertiserStateMachine.Input.PLAYBACK_UPDATE, new ServerSideAdvertiserStateMachine.Data(ServerSideAdvertiserStateMachine.Input.PLAYBACK_UPDATE));
            }
        });
        // Routes the machine's transition, input and exit-guard callbacks to the private handlers
        // below, so every transition is checked by onStateExit first.
        stateMachine
            .call(new Function<ServerSideAdvertiserStateMachine.State, ServerSideAdvertiserStateMachine.Data>() {
                @Override
                public void when(ServerSideAdvertiserStateMachine.State oldState, ServerSideAdvertiserStateMachine.State newState, ServerSideAdvertiserStateMachine.Data data) {
                    onStateChange(oldState, newState, data);
                }
            })
            .call(new OnInput<ServerSideAdvertiserStateMachine.State, ServerSideAdvertiserStateMachine.Data>() {
                @Override
                public void when(ServerSideAdvertiserStateMachine.State state, ServerSideAdvertiserStateMachine.Data data) {
                    onStateInput(state, data);
                }
            })
            .allow(new StateExit<ServerSideAdvertiserStateMachine.State, ServerSideAdvertiserStateMachine.Data>() {
                @Override
                public boolean when(ServerSideAdvertiserStateMachine.State oldState, ServerSideAdvertiserStateMachine.State newState, ServerSideAdvertiserStateMachine.Data data) {
                    return onStateExit(oldState, newState, data);
                }
            })
            .end();

        // Releases whatever is waiting on the current latch once the player reports it is
        // prepared.
        playbackStatusHandlerRegistration = hasPlaybackStatusHandler.getOnPreparedHandler().addValueChangeHandler(new ValueChangeHandler<PlaybackPrepared>() {
          @Override
          public void onValueChange(ValueChangeEvent<PlaybackPrepared> valueChangeEvent) {
            initLatch.countDown();
          }
        });

        // Completion is passed on as PLAYBACK_COMPLETE, which lets onStateExit allow PLAYING to
        // FINISHING even when the position has not reached the clip end.
        completionHandlerRegistration = hasPlaybackStatusHandler.getOnCompletionHandler().addValueChangeHandler(new ValueChangeHandler<PlaybackCompletion>() {
          @Override
          public void onValueChange(ValueChangeEvent<PlaybackCompletion> valueChangeEvent) {
              Debug.get().log("ServerSideAdvertiserImplementationShared, complete");
              stateMachine.input(ServerSideAdvertiserStateMachine.Input.PLAYBACK_COMPLETE, new ServerSideAdvertiserStateMachine.Data(ServerSideAdvertiserStateMachine.Input.PLAYBACK_COMPLETE));
          }
        });
    }

    @Override
    public Controls asControls() {
        return controls;
    }

    /**
     * Returning false blocks the transition. For a clip spanning 30000 to 60000 ms, STARTING to
     * PLAYING is refused at position 29000, and PLAYING to FINISHING is refused at 45000 unless
     * the input is PLAYBACK_COMPLETE. Every other transition is allowed.
     */
    private boolean onStateExit(ServerSideAdvertiserStateMachine.State oldState, ServerSideAdvertiserStateMachine.State newState, ServerSideAdvertiserStateMachine.Data data) {
        boolean allowed = true;
        //cant exit starting state if not at start position
        if (oldState == ServerSideAdvertiserStateMachine.State.STARTING && newState == ServerSideAdvertiserStateMachine.State.PLAYING) {
            if (hasPlayerControls.getCurrentPosition() < currentClip.getStartTime()) {
                allowed = false;
            }

        //cant exit playing state if not at end position
        } else if (data.getInput() != ServerSideAdvertiserStateMachine.Input.PLAYBACK_COMPLETE && oldState == ServerSideAdvertiserStateMachine.State.PLAYING && newState == ServerSideAdvertiserStateMachine.State.FINISHING) {
            if (hasPlayerControls.getCurrentPosition() < currentClip.getEndTime()) {
                allowed = false;
            }
        }
        return allowed;
    }

    private void onStateInput(ServerSideAdvertiserStateMachine.State state, ServerSideAdvertiserStateMachine.Data data) {
        // Only PLAYBACK_UPDATE has a case; other inputs fall through without action.
        switch (data.getInput()) {
            case PLAYBACK_UPDATE :
                if (state != ServerSideAdvertiserStateMachine.State.RESTING) {
                    Debug.get().log("ServerSideAdvertiserImplementationShared, current position: " + hasPlayerControls.getCurrentPosition() + " / " + hasPlayerControls.getDuration());
                }
        }
    }

    /**
     * Each new state triggers one side effect: STARTING seeks to the clip, PLAYING announces the
     * pod start, and FINISHING feeds PLAYBACK_FINISHED back into the machine before announcing the
     * pod end.
     */
    private void onStateChange(ServerSideAdvertiserStateMachine.State oldState, ServerSideAdvertiserStateMachine.State newState, ServerSideAdvertiserStateMachine.Data data) {
        Debug.get().log("ServerSideAdvertiserImplementationShared, state change: " + oldState + " --> " + newState);
        switch (newState) {
            case STARTING : {
                // only seek when more than a second away from the clip start
                if (Math.abs(hasPlayerControls.getCurrentPosition() - currentClip.getStartTime()) > 1000) {
                    hasPlayerControls.seekTo(currentClip.getStartTime());
                }
                break;
            }
            case PLAYING : {
                // The event carries the current clip with an empty playlist rather than the
                // prepared one.
                adPlaybackStateHasValueChangeHandlers.fireEvent(new ValueChangeEvent<AdPlaybackState>(new AdPlaybackState(currentClip, new Playlist(), AdPlaybackState.State.ON_AD_POD_START)));
                break;
            }
            case FINISHING : {
                // The machine is re-entered from inside this callback, so PLAYBACK_FINISHED is
                // processed before the pod end event is fired.
                stateMachine.input(ServerSideAdvertiserStateMachine.Input.PLAYBACK_FINISHED, new ServerSideAdvertiserStateMachine.Data(ServerSideAdvertiserStateMachine.Input.PLAYBACK_FINISHED));

                adPlaybackStateHasValueChangeHandlers.fireEvent(new ValueChangeEvent<AdPlaybackState>(new AdPlaybackState(currentClip, new Playlist(), AdPlaybackState.State.ON_AD_POD_END)));
                break;
            }
        }
    }

    @Override
    public boolean preloadPod(final Clip clip) {
        boolean accepted = true;
        if (!destroyed) {

            AdType adType = adUtil.getAdType(clip.getClipIndex());
            if (adType == AdType.PREROLL && !playedPrerolls) {
                // The flag is set while this clip is still accepted, so it is the following
                // prerolls that get refused.
                if (adUtil.isLastAdInGroup(clip)) {
                    playedPrerolls = true;
                }
                currentClip = clip;

            } else if (adType == AdType.MIDROLL || adType == AdType.POSTROLL) {
                currentClip = clip;

            } else {
                accepted = false;
            }
        } else {
            accepted = false;
            log(String.format("Freewheel plugin got preloadPod for clip index %s, but was destroyed so returning false and rejecting ad playback.", clip.getClipIndex()));
        }

        return accepted;
    }

    @Override
    public void prepareAds(Playlist playlist) {
        playedPrerolls = false;
        adUtil = new PlaylistAdUtil(playlist);
        setupLatch();

        contentMedia.clear();
        currentPlaylist = playlist;

        for (Clip clip : playlist.getClips()) {
            if (!clip.isAd()) {
                contentMedia.add(clip.getURL());
            }
        }
    }

    @Override
    public boolean isAdClip(Clip clip) {
        // True only for an ad clip whose URL also appears among the prepared playlist's content
        // clips.
        return clip.isAd() && contentMedia.contains(clip.getURL());
    }

    @Override
    public boolean hasPlaybackView() {
        return false;
    }

    @Override
    public String getId() {
        return this.getClass().getName();
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /**
     * Counting down the old latch first releases anything still waiting on it before the field is
     * replaced with a new one-count latch.
     */
    private void setupLatch() {
        if (initLatch != null) {
            initLatch.countDown();
        }
        initLatch = new CountDownLatch(1);
    }

    private void log(String msg) {
        Debug.get().info(msg, this.getClass().getSimpleName());
    }

    /**
     * Reports times relative to the current clip, using -1 when no clip has been chosen.
     */
    private class ControlsDefaultImpl implements Controls {
        @Override
        public void start() {
            stateMachine.input(ServerSideAdvertiserStateMachine.Input.START_REQUEST, new ServerSideAdvertiserStateMachine.Data(ServerSideAdvertiserStateMachine.Input.START_REQUEST));
        }
        @Override
        public int getDuration() {
            int duration;
            if (currentClip == null) {
                duration = -1;
            } else if (currentPlaylist != null && currentClip.getBaseClip().getSmilIndex() == currentPlaylist.getClips().size() - 1) {
                // last clip in the playlist: measure up to the end of the media
                duration = hasPlayerControls.getDuration() - currentClip.getStartTime();
                Debug.get().log("ServerSideAdvertiserImplementationShared, get duration of last clip: " + duration);
            } else {
                duration = currentClip.getLength();
            }
            return duration;
        }
        @Override
        public int getCurrentPosition() {
            // Player position 35000 with a clip start of 30000 gives 5000.
            return currentClip == null ? -1 : hasPlayerControls.getCurrentPosition() - currentClip.getStartTime();
        }
    }

    /**
     * After destroy, preloadPod rejects every clip and no player events reach the state machine;
     * the state machine itself is left as it is.
     */
    private class LifecycleDefaultImpl implements Lifecycle {
        @Override
        public void destroy() {
            destroyed = true;
            mediaPlayingTimerHandlerRegistration.removeHandler();
            playbackStatusHandlerRegistration.removeHandler();
            completionHandlerRegistration.removeHandler();
        }
    }

    /**
     * Player access used for position checks, the last-clip duration and the seek on STARTING,
     * with times in the same units as the clip start and end times.
     */
    public interface HasPlayerControls {
        int getCurrentPosition();
        int getDuration();
        void seekTo(int time);
    }

}
