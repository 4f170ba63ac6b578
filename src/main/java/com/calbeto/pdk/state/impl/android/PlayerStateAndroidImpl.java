/*
 * Drives an Android media player through pre-playback, content, ad and standby phases by feeding
 * requests into a state machine and carrying out each new state's side effects in onStateChange.
 * Events from the playback player (chapter change, finish, start) and from the ad controller (ad
 * group finish) become Action values passed to input(), which maps them onto state machine inputs.
 * Some states chain further inputs: PRE_ADS at once requests ADS, and ADS with nothing to play
 * requests PLAYBACK. initLatch is created on entering PRE_PLAYBACK and counted down by
 * FINISH_MAIN_VID_INIT, so a PRE_PLAYBACK entry has to come before either that action or a
 * PLAYBACK entry, since both read the latch. Listeners receive start and complete statuses through
 * getPlayerStateStatusHandler.
 */
package com.calbeto.pdk.state.impl.android;

import com.calbeto.adk.player.thread.api.HasPlayerThread;
import com.calbeto.adk.videokernel.api.CanShowVideo;
import com.calbeto.event.HasValueChangeHandlers;
import com.calbeto.event.HasValueChangeHandlersTrait;
import com.calbeto.event.ValueChangeEvent;
import com.calbeto.event.ValueChangeHandler;
import com.calbeto.pdk.controls.api.HasControls;
import com.calbeto.pdk.player.control.api.HasMediaPlayerControl;
import com.calbeto.pdk.smil.api.shared.data.Playlist;
import com.calbeto.pdk.state.api.CanShowPlayer;
import com.calbeto.pdk.state.api.HasPlaylistInfo;
import com.calbeto.pdk.state.api.MediaPlayerControlProxy;
import com.calbeto.pdk.state.api.PlaybackPlayer;
import com.calbeto.pdk.state.api.PlayerState;
import com.calbeto.pdk.state.api.PlayerStateData;
import com.calbeto.pdk.state.api.PlayerStateStatus;
import com.calbeto.pdk.state.api.event.AdGroupFinish;
import com.calbeto.pdk.state.api.event.PlayerChapterChange;
import com.calbeto.pdk.state.api.event.PlayerChapterChangeData;
import com.calbeto.pdk.state.api.event.PlayerFinishChange;
import com.calbeto.pdk.state.api.event.PlayerStartChange;
import com.calbeto.pdk.state.impl.shared.PlayerStateCore;
import com.calbeto.pdk.state.impl.shared.ads.AdController;
import com.calbeto.state.dsl.Function;
import com.calbeto.state.dsl.OnInput;
import com.calbeto.state.dsl.StateExit;
import com.calbeto.state.dsl.StateMachine;
import com.calbeto.util.log.debug.Debug;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;

public class PlayerStateAndroidImpl implements PlayerState{
    /**
     * The states, inputs and allowed transitions come from PlayerStateCore; this class only
     * attaches callbacks to the machine and sends it inputs.
     */
    private final StateMachine<PlayerStateCore.State, PlayerStateCore.Input, PlayerStateData> stateMachine =
            new PlayerStateCore().getStateMachine();
    /**
     * Listener registry for the statuses fired here: CONTENT_PLAYBACK_START,
     * CONTENT_PLAYBACK_COMPLETE and RELEASE_PLAYBACK_COMPLETE.
     */
    private final HasValueChangeHandlers<PlayerStateStatus> playerStateStatusHandlerTrait = new HasValueChangeHandlersTrait<PlayerStateStatus>();
    private Playlist currentPlaylist;
    /**
     * Reset to true on each PRE_PLAYBACK entry. It is cleared on the first ADS entry or by the
     * delayed start, so that first ad pass treats the content as playing. It is volatile because
     * the player thread task writes it.
     */
    private volatile boolean initPlay = true;
    /**
     * Pause state captured on ADS entry and reapplied when PLAYBACK is entered after the main
     * video has already signalled its start.
     */
    private boolean isPausedCache = false;
    /**
     * Stays -1 until the first chapter change event reports a SMIL index; every status event
     * carries this value.
     */
    private int currentSmilIndex = -1;

    private final MediaPlayerControlProxy mediaPlayerControlProxy;
    private final CanShowPlayer canShowPlayer;
    private final CanShowVideo canShowVideo;
    private final PlaybackPlayer playbackPlayer;
    private final AdController adController;
    private final HasMediaPlayerControl chapteredMediaPlayerControl;
    private final HasControls hasControls;
    private final HasPlaylistInfo hasPlaylistInfo;
    private final HasPlayerThread hasPlayerThread;
    /**
     * Volatile because the watcher thread in delayedInit reads it while the state machine may
     * replace it on a new PRE_PLAYBACK.
     */
    private volatile CountDownLatch initLatch;

    @Inject
    public PlayerStateAndroidImpl(MediaPlayerControlProxy mediaPlayerControlProxy, CanShowPlayer canShowPlayer, CanShowVideo canShowVideo, PlaybackPlayer playbackPlayer, AdController adController, @Named("chapteredMediaPlayerControl") HasMediaPlayerControl chapteredMediaPlayerControl, HasControls hasControls, HasPlaylistInfo hasPlaylistInfo, HasPlayerThread hasPlayerThread) {
        this.mediaPlayerControlProxy = mediaPlayerControlProxy;
        this.canShowPlayer = canShowPlayer;
        this.canShowVideo = canShowVideo;
        this.playbackPlayer = playbackPlayer;
        this.adController = adController;
        this.chapteredMediaPlayerControl = chapteredMediaPlayerControl;
        this.hasControls = hasControls;
        this.hasPlaylistInfo = hasPlaylistInfo;
        this.hasPlayerThread = hasPlayerThread;
        // Handlers are wired before the state machine callbacks, so player events can drive inputs
        // as soon as construction ends.
        addValueChangeHandlers(playbackPlayer, adController);

        // Runs onStateChange on every transition, with the old and new state and the data that
        // came with the input.
        stateMachine.call(new Function<PlayerStateCore.State, PlayerStateData>() {
            public void when(PlayerStateCore.State oldState, PlayerStateCore.State newState, PlayerStateData playerStateData) {
                onStateChange(oldState, newState, playerStateData);
            }
        }).call(new OnInput<PlayerStateCore.State, PlayerStateData>() {
            @Override
            public void when(PlayerStateCore.State state, PlayerStateData playerStateData) {
                // A null paused flag means the input carries no pause request. The flag is only
                // applied while content or ads are running, and resuming announces content
                // playback start with paused false.
                if (playerStateData.getPaused() != null && (state == PlayerStateCore.State.PLAYBACK || state == PlayerStateCore.State.ADS)) {
                    playbackPlayer.pause(playerStateData.getPaused());
                    if (!playerStateData.getPaused())
                        playerStateStatusHandlerTrait.fireEvent(new ValueChangeEvent<PlayerStateStatus>(new PlayerStateStatus(PlayerStateStatus.State.CONTENT_PLAYBACK_START, currentPlaylist, currentSmilIndex, false)));
                }
            }
        }).allow(new StateExit<PlayerStateCore.State, PlayerStateData>() {
            @Override
            public boolean when(PlayerStateCore.State state, PlayerStateCore.State newState, PlayerStateData playerStateData) {
                // Every state exit is allowed; any gating lives in the transitions defined by
                // PlayerStateCore.
                return true;
            }
        }).end();
    }

    /**
     * Subscribes to the player and ad controller events that move the machine, so external
     * playback progress becomes Action inputs on this object.
     */
    private void addValueChangeHandlers(PlaybackPlayer playbackPlayer, AdController adController) {
        playbackPlayer.getChapterChangeHandler().addValueChangeHandler(new ValueChangeHandler<PlayerChapterChange>() {
            @Override
            public void onValueChange(ValueChangeEvent<PlayerChapterChange> event) {
                // The index is stored before the ad action fires, so statuses raised while
                // handling the new chapter carry the new index.
                currentSmilIndex = event.getValue().getSmilIndex();
                Debug.get().info("PlayerStateAndroidImpl got PlayerChapterChange event with SmilIndex " + currentSmilIndex);
                fireAdStartAction(currentSmilIndex, event.getValue().getPlayerChapterChangeData());
            }
        });

        playbackPlayer.getFinishChangeHandler().addValueChangeHandler(new ValueChangeHandler<PlayerFinishChange>() {
            @Override
            public void onValueChange(ValueChangeEvent<PlayerFinishChange> event) {
                // After announcing completion, PRE_ADS is sent with ended set. On reaching ADS,
                // the ended flag routes to adController.onFinish instead of chapter ads, whatever
                // hasAds reports.
                playerStateStatusHandlerTrait.fireEvent(new ValueChangeEvent<PlayerStateStatus>(new PlayerStateStatus(PlayerStateStatus.State.CONTENT_PLAYBACK_COMPLETE, currentPlaylist, currentSmilIndex, false)));
                PlayerStateData data = new PlayerStateData();
                data.setEnded(true);
                input(Action.PRE_ADS, data);
            }
        });

        playbackPlayer.getStartChangeHandler().addValueChangeHandler(new ValueChangeHandler<PlayerStartChange>() {
            @Override
            public void onValueChange(ValueChangeEvent<PlayerStartChange> playerStartChangeValueChangeEvent) {
                // The main video's start event only releases initLatch, letting a pending
                // delayedInit resume playback.
                input(Action.FINISH_MAIN_VID_INIT,new PlayerStateData());
            }
        });

        adController.getAdGroupFinishHandler().addValueChangeHandler(new ValueChangeHandler<AdGroupFinish>() {
            @Override
            public void onValueChange(ValueChangeEvent<AdGroupFinish> event) {
                // When an ad group ends, the machine is asked to go back to content playback.
                input(Action.PLAYBACK, new PlayerStateData());
            }
        });
    }

    /**
     * Packs the chapter's SMIL index and change data so the ADS state can ask the ad controller
     * about that chapter.
     */
    private void fireAdStartAction(int smilIndex, final PlayerChapterChangeData playerChapterChangeData){
        PlayerStateData data = new PlayerStateData();
        data.setSMILIndex(smilIndex);
        data.setPlayerChapterChangeData(playerChapterChangeData);
        input(Action.PRE_ADS, data);
    }

    /**
     * Performs each state's side effects. PRE_ADS and ADS can feed further inputs back into the
     * machine from inside this callback.
     */
    private void onStateChange(PlayerStateCore.State oldState, PlayerStateCore.State newState, PlayerStateData playerStateData) {
        Debug.get().log("PlayerStateAndroidImpl, change state: "+ oldState + " --> "+newState);

        switch (newState){
            case PRE_PLAYBACK:
                initPlay = true;
                // A fresh latch per playlist, so a start event from an earlier video cannot
                // release the wait for this one.
                initLatch = new CountDownLatch(1);
                // The proxy stays on STANDBY while the playlist loads; PLAYBACK later switches it
                // to CONTENT.
                mediaPlayerControlProxy.switchPlayerType(MediaPlayerControlProxy.PlayerType.STANDBY);
                currentPlaylist = playerStateData.getPlaylist();
                adController.onPlay(currentPlaylist);
                hasPlaylistInfo.update(currentPlaylist);
                playbackPlayer.play(currentPlaylist);
                break;

            case PLAYBACK:
                Debug.get().info("PlayerStateAndroidImpl, entering playback state");
                playbackPlayer.switchChapterPlay();
                canShowPlayer.show();
                canShowVideo.show();

                if(oldState == PlayerStateCore.State.ADS) {
                    Debug.get().info("PlayerStateAndroidImpl, resyncing chapters");
                    // Coming back from ads, the player is sent back to the chapter's beginning.
                    playbackPlayer.returnToChapterBeginningSSA();
                }

                mediaPlayerControlProxy.switchPlayerType(MediaPlayerControlProxy.PlayerType.CONTENT);
                hasControls.asCanManageControls().refresh();

                // A count above zero means the main video has not yet reported its start. The wait
                // happens on a separate thread so this callback does not block, with a 10000 ms
                // (10 s) limit.
                if (initLatch.getCount() > 0) {
                    final long timeout = 10000;
                    Debug.get().info(String.format("PlayerStateAndroidImpl, Starting delayed init thread with timeout of %s ms", timeout));

                    delayedInit(timeout, playerStateData);
                }else {
                    // The latch is already released, so the pause state recorded on the last ADS
                    // entry is reapplied and the start is announced straight away with that flag.
                    playbackPlayer.pause(isPausedCache);
                    //notify listeners that playback has started
                    Debug.get().info("PlayerStateAndroidImpl, playback state, notifying playback started");
                    playerStateStatusHandlerTrait.fireEvent(new ValueChangeEvent<PlayerStateStatus>(new PlayerStateStatus(PlayerStateStatus.State.CONTENT_PLAYBACK_START, currentPlaylist, currentSmilIndex, isPausedCache)));
                }

                // If the player reports it has nothing left after returning to content (for
                // example after ads played on finish), it is paused, set to standby, and release
                // completion is announced.
                if (playbackPlayer.isDonePlaying()){
                    Debug.get().info("PlayerStateAndroidImpl, playback state, switching to standby");
                    playbackPlayer.pause(true);
                    mediaPlayerControlProxy.switchPlayerType(MediaPlayerControlProxy.PlayerType.STANDBY);
                    playerStateStatusHandlerTrait.fireEvent(new ValueChangeEvent<PlayerStateStatus>(new PlayerStateStatus(PlayerStateStatus.State.RELEASE_PLAYBACK_COMPLETE, currentPlaylist, currentSmilIndex, false)));
                }

                break;

            case PRE_STANDBY:
                // PRE_STANDBY only switches the player type; stopping playback and showing the
                // views happen in STANDBY.
                mediaPlayerControlProxy.switchPlayerType(MediaPlayerControlProxy.PlayerType.STANDBY);
                break;

            case STANDBY:
                mediaPlayerControlProxy.switchPlayerType(MediaPlayerControlProxy.PlayerType.STANDBY);
                playbackPlayer.stopPlayback();
                canShowPlayer.show();
                canShowVideo.show();
                break;

            case PRE_ADS:
                // PRE_ADS is a pass-through: it immediately requests ADS with the same data, index
                // and ended flag included.
                input(Action.ADS, playerStateData);
                break;

            case ADS:
                Debug.get().info("PlayerStateAndroidImpl, entering ad state");
                // Decides whether content resumes paused after ads. Example: the user paused
                // content before a chapter change, so initPlay is false and isPlaying is false,
                // isPausedCache becomes true, and the later PLAYBACK entry calls pause(true).
                boolean isPaused = true;
                if (initPlay){
                    isPaused = false;
                } else if (chapteredMediaPlayerControl.asMediaPlayerControl().isPlaying()){
                    isPaused = false;
                }
                isPausedCache = isPaused;
                initPlay = false;
                // With no ads for this chapter and playback not ended, it goes straight back to
                // content. The new data object carries only the chapter change data, so the SMIL
                // index and ended flag do not travel on.
                if (!adController.hasAds(playerStateData.getSMILIndex()) && !playerStateData.isEnded()){
                    Debug.get().info("PlayerStateAndroidImpl No Ads to play");
                    PlayerStateData playingStateData = new PlayerStateData();
                    playingStateData.setPlayerChapterChangeData(playerStateData.getPlayerChapterChangeData());
                    input(Action.PLAYBACK, playingStateData);
                }else {
                    if (!playerStateData.isEnded()) {
                        // The player is switched to ad mode for this index before the ad
                        // controller is told of the chapter.
                        playbackPlayer.switchAdPlay(playerStateData.getSMILIndex());
                        adController.onChapterChange(playerStateData.getSMILIndex());
                    } else {
                        adController.onFinish();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Starts a one-shot watcher thread that resumes playback once the main video reports its
     * start, or gives up after the timeout.
     */
    private void delayedInit(final long timeout, final PlayerStateData playerStateData) {
        Thread watcherThread = new Thread(new Runnable() {
            long start = System.currentTimeMillis();

            // waits for the main video to finish loading, then resumes playback on the player thread
            @Override
            public void run() {
                try {
                    // await returns false when the timeout passes first; then only a warning is
                    // logged and the player is left as it was. On success, the resume is submitted
                    // to the player thread, so the pause call and status event run there rather
                    // than on the watcher.
                    if (initLatch.await(timeout, TimeUnit.MILLISECONDS)) {
                        hasPlayerThread.getPlayerThread().asExecutorService().submit(new Runnable() {
                            @Override
                            public void run() {
                                Debug.get().info("PlayerStateAndroidImpl Executing delayed start after playerLoaded.");
                                playbackPlayer.pause(false);
                                playerStateStatusHandlerTrait.fireEvent(new ValueChangeEvent<PlayerStateStatus>(new PlayerStateStatus(PlayerStateStatus.State.CONTENT_PLAYBACK_START, currentPlaylist, currentSmilIndex, false)));
                                // Cleared here as well, so a later ADS entry judges the pause
                                // state from isPlaying instead of treating it as the first pass.
                                initPlay = false;
                            }
                        });
                    }else{
                        Debug.get().warn(String.format("PlayerStateAndroidImpl Timed out after %s ms, waiting for main video to load",timeout));
                    }
                } catch (InterruptedException e) {
                    Debug.get().warn("PlayerStateAndroidImpl Thread got interrupted while waiting for player init complete");
                }
            }
        });
        watcherThread.start();
    }

    @Override
    public void input(Action action, PlayerStateData playerStateData) {
        switch (action) {
            case FINISH_MAIN_VID_INIT:
                initLatch.countDown();
                break;
            case PRE_PLAYBACK:
                stateMachine.input(PlayerStateCore.Input.REQUEST_PRE_PLAYBACK, playerStateData);
                break;
            case PLAYBACK:
                stateMachine.input(PlayerStateCore.Input.REQUEST_PLAYBACK, playerStateData);
                break;
            case PRE_STANDBY:
                stateMachine.input(PlayerStateCore.Input.REQUEST_PRE_STANDBY, playerStateData);
                break;
            case STANDBY:
                stateMachine.input(PlayerStateCore.Input.REQUEST_STANDBY, playerStateData);
                break;
            case PRE_ADS:
                stateMachine.input(PlayerStateCore.Input.REQUEST_PRE_ADS, playerStateData);
                break;
            case ADS:
                stateMachine.input(PlayerStateCore.Input.REQUEST_ADS, playerStateData);
                break;
            case PAUSE:
                stateMachine.input(PlayerStateCore.Input.REQUEST_PAUSE, playerStateData);
                break;
        }
    }

    @Override
    public HasValueChangeHandlers<PlayerStateStatus> getPlayerStateStatusHandler() {
        return playerStateStatusHandlerTrait;
    }

}
