/*
 * Adapts the video engine and a ContentManager to the PlaybackPlayer interface. Construction wires
 * a timer status handler and the engine's error, start, playing and end listeners. Commands such
 * as play, pause, stop and the chapter/ad switches are forwarded to the content manager, with play
 * also starting the MediaPlayingTimer and stop pausing it. Engine events become start, finish and
 * exception events for outside listeners. The content manager's done flag decides whether
 * finishPlaying fires, so finish goes out at most once per play.
 */
package com.calbeto.pdk.state.impl.shared.player;

import com.calbeto.communication.event.EventHandler;
import com.calbeto.communication.exception.InvalidParameterException;
import com.calbeto.event.HasValueChangeHandlers;
import com.calbeto.event.HasValueChangeHandlersTrait;
import com.calbeto.event.ValueChangeEvent;
import com.calbeto.pdk.chapters.api.ContentMonitor;
import com.calbeto.pdk.error.api.HasPlayerExceptionListener;
import com.calbeto.pdk.error.api.PlayerException;
import com.calbeto.pdk.player.api.MediaPlayingTimer;
import com.calbeto.pdk.smil.api.shared.data.Playlist;
import com.calbeto.pdk.state.api.HasPlaylistInfo;
import com.calbeto.pdk.state.api.PlaybackPlayer;
import com.calbeto.pdk.state.api.event.PlayerChapterChange;
import com.calbeto.pdk.state.api.event.PlayerFinishChange;
import com.calbeto.pdk.state.api.event.PlayerStartChange;
import com.calbeto.pdk.state.impl.shared.player.content.ContentManager;
import com.calbeto.pdk.state.impl.shared.player.content.MediaPlayingTimerStatusValueChangeHandler;
import com.calbeto.util.log.debug.Debug;
import com.calbeto.videoengine.api.shared.VideoEngineShared;
import com.calbeto.videoengine.api.shared.event.MediaLoadingEvent;
import com.calbeto.videoengine.api.shared.event.MediaPlayingEvent;
import com.calbeto.videoengine.api.shared.event.PlaybackErrorEvent;
import com.calbeto.videoengine.api.shared.event.VideoEngineEvent;

import javax.inject.Inject;

public class PlaybackPlayerImpl implements PlaybackPlayer {
    /**
     * Fired by finishPlaying only when the content manager's done flag was still false.
     */
    private final HasValueChangeHandlers<PlayerFinishChange> finishChangeHandler = new HasValueChangeHandlersTrait<PlayerFinishChange>();
    /**
     * Fired from the OnMediaStart listener once the media reports being fully loaded.
     */
    private final HasValueChangeHandlers<PlayerStartChange> startChangeHandler = new HasValueChangeHandlersTrait<PlayerStartChange>();
    private final VideoEngineShared videoEngine;
    private MediaPlayingTimer mediaPlayingTimer;
    private final HasPlaylistInfo hasPlaylistInfo;
    private ContentManager contentManager;


    @Inject
    public PlaybackPlayerImpl(VideoEngineShared videoEngine, HasPlayerExceptionListener hasPlayerExceptionListener,
                              MediaPlayingTimer mediaPlayingTimer, ContentMonitor contentMonitor, HasPlaylistInfo hasPlaylistInfo, ContentManager contentManager) {
        this.videoEngine = videoEngine;
        this.mediaPlayingTimer = mediaPlayingTimer;
        this.hasPlaylistInfo = hasPlaylistInfo;
        this.contentManager = contentManager;
        initEventHandlers(videoEngine, hasPlayerExceptionListener, contentMonitor);
    }

    private void initEventHandlers(VideoEngineShared videoEngine, HasPlayerExceptionListener hasPlayerExceptionListener, ContentMonitor contentMonitor) {
        // Each timer status change drives ContentManager.update; the handler gets this player so
        // it can pause and finish when that update throws.
        mediaPlayingTimer.getStatusChangeHandler().addValueChangeHandler(new MediaPlayingTimerStatusValueChangeHandler(hasPlaylistInfo, contentManager, this));
        // listenerName is set before each registration so the warning names the one that threw;
        // once one throws, the registrations after it are skipped.
        String listenerName = "PlaybackErrorEvent";
        try {
            videoEngine.addEventListener(listenerName, getVideoEngineErrorHandler(hasPlayerExceptionListener));
            listenerName = "OnMediaStart";
            videoEngine.addEventListener(listenerName, getOnMediaStartHandler());
            listenerName = "OnMediaPlaying";
            videoEngine.addEventListener(listenerName, getOnMediaPlayingHandler());
            listenerName = "OnMediaEnd";
            videoEngine.addEventListener(listenerName, getOnMediaEndHandler());
        } catch (InvalidParameterException ignore) {
            Debug.get().warn("Could not register " + listenerName + " Listener on VideoEngine " + ignore.getMessage(), getClass().getName());
        }

    }


    @Override
    public void play(Playlist playlist) {
        contentManager.play(playlist);
        // The timer starts after the content manager has been handed the playlist, so its ticks
        // update monitors that already hold the new content.
        mediaPlayingTimer.play();
    }

    @Override
    public void pause(boolean pause) {
        contentManager.pause(pause);
    }


    @Override
    public void setUseNativeControls(boolean useNativeControls) {
        videoEngine.setUseNativeControls(useNativeControls);
    }

    @Override
    public boolean getUseNativeControls() {
        return videoEngine.getUseNativeControls();
    }


   @Override
    public void stopPlayback() {
        // The timer is paused before the content manager pauses and unloads the engine.
        mediaPlayingTimer.pause();
        contentManager.stopPlayback();
    }


    private EventHandler<VideoEngineEvent> getOnMediaStartHandler() {
        return new EventHandler<VideoEngineEvent>() {
            @Override
            public void onEvent(VideoEngineEvent result) {
                // The cast assumes OnMediaStart delivers a MediaLoadingEvent; any other event type
                // throws ClassCastException here.
                MediaLoadingEvent mediaLoadingEvent = (MediaLoadingEvent) result;
                // Only a fully loaded report counts; events with a lower percentage are ignored.
                if (mediaLoadingEvent.getPercentLoaded() == 100) {
                    Debug.get().log("PlaybackPlayerImpl, got OnMediaStart from video engine");
                    // Unless the playlist opens with an SSA ad, playback is held paused; the start
                    // event fires in both cases.
                    if (!hasPlaylistInfo.getPlaylistInfo().isFirstAdSSA()) {
                        pause(true);
                    }
                    startChangeHandler.fireEvent(new ValueChangeEvent<PlayerStartChange>(new PlayerStartChange()));
                }
            }
        };
    }

    /**
     * Registered so OnMediaPlaying has a listener, but its events are ignored.
     */
    private EventHandler<VideoEngineEvent> getOnMediaPlayingHandler() {
        return new EventHandler<VideoEngineEvent>() {
            @Override
            public void onEvent(VideoEngineEvent result) {
            }
        };
    }

    private EventHandler<VideoEngineEvent> getOnMediaEndHandler() {
        return new EventHandler<VideoEngineEvent>() {
            @Override
            public void onEvent(VideoEngineEvent result) {
                // The position is only logged; finishing does not depend on it.
                MediaPlayingEvent mediaPlayingEvent = (MediaPlayingEvent) result;
                Debug.get().log("PlaybackPlayerImpl, got OnMediaEnd from video engine. position: " + mediaPlayingEvent.getCurrentTime());
                finishPlaying();
            }
        };
    }

    private EventHandler<VideoEngineEvent> getVideoEngineErrorHandler(final HasPlayerExceptionListener hasPlayerExceptionListener) {
        return new EventHandler<VideoEngineEvent>() {
            @Override
            public void onEvent(VideoEngineEvent result) {
                PlaybackErrorEvent playbackErrorEvent = (PlaybackErrorEvent) result;
                // The details string must parse as an int; otherwise NumberFormatException escapes
                // the handler and no exception event is fired.
                hasPlayerExceptionListener.fireEvent(new ValueChangeEvent<PlayerException>(
                        new PlayerException(playbackErrorEvent.getErrorId(),
                        Integer.parseInt(playbackErrorEvent.getDetails()))
                ));
            }
        };
    }

    @Override
    public HasValueChangeHandlers<PlayerChapterChange> getChapterChangeHandler() {
        // Chapter changes come from the content manager's handler, so listeners added here attach
        // directly to it.
        return contentManager.getChapterChangeHandler();
    }

    @Override
    public HasValueChangeHandlers<PlayerFinishChange> getFinishChangeHandler() {
        return finishChangeHandler;
    }

    @Override
    public HasValueChangeHandlers<PlayerStartChange> getStartChangeHandler() {
        return startChangeHandler;
    }


    @Override
    public boolean isDonePlaying() {
        boolean donePlaying = contentManager.isDonePlaying();
        Debug.get().log("PlaybackPlayerImpl, isDonePlaying: " + donePlaying);
        return donePlaying;
    }
    @Override
    public void returnToChapterBeginningSSA() {
        contentManager.returnToChapterBeginningSSA();
    }


    public void finishPlaying() {
        // setDonePlaying returns the previous flag, so whichever of the OnMediaEnd listener or the
        // timer handler calls first fires the event and any later call finds true and does
        // nothing.
        if (!contentManager.setDonePlaying()) {
            finishChangeHandler.fireEvent(new ValueChangeEvent<PlayerFinishChange>(new PlayerFinishChange()));
        }
    }

    @Override
    public void switchChapterPlay() {
        // Switches the content manager to chapter mode, so timer ticks feed the chapter monitor
        // with engine time.
        contentManager.watchContent();
    }

    @Override
    public void switchAdPlay(int smilIndex) {
        // Switches to ad mode; the index is passed on but the content manager does not use it.
        contentManager.watchAds(smilIndex);
    }

}
