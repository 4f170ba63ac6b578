/*
 * Plays video through Android's MediaPlayer behind the VideoImplementation interface and draws it
 * into a SurfaceView that is added to a host ViewGroup. The class registers itself as every
 * MediaPlayer listener and as the surface callback, and turns those callbacks into events on one
 * shared HasPlaybackStatusHandlerDefaultImpl. It sends load, show, hide and progress changes to an
 * HLSPlaybackStateDispatcher built over a set of state helpers. buildMediaPlayer creates the
 * player: its first call also creates the helpers and the dispatcher, and later calls from
 * loadMedia only swap the new player into them. attachView must run before a second loadMedia or
 * any update call, since both use the SurfaceView it creates.
 */
package com.calbeto.adk.videokernel.impl.android.ntv;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.calbeto.adk.lifecycle.Lifecycle;
import com.calbeto.adk.videokernel.api.CanShowVideo;
import com.calbeto.adk.videokernel.api.RawMetrics;
import com.calbeto.adk.videokernel.api.TimerUpdater;
import com.calbeto.adk.videokernel.api.VideoImplementation;
import com.calbeto.adk.videokernel.impl.android.hls.state.HLSPlaybackStateDispatcher;
import com.calbeto.adk.videokernel.impl.android.hls.state.HLSPlaybackbackState;
import com.calbeto.adk.videokernel.impl.android.ntv.state.CanBuildLpImpl;
import com.calbeto.adk.videokernel.impl.android.ntv.state.CanDestroyLpImpl;
import com.calbeto.adk.videokernel.impl.android.ntv.state.CanLoadLpImpl;
import com.calbeto.adk.videokernel.impl.android.ntv.state.CanSeekLpImpl;
import com.calbeto.adk.videokernel.impl.android.ntv.state.CanShowHideLpImpl;
import com.calbeto.adk.videokernel.impl.android.ntv.state.CanStartLpImpl;
import com.calbeto.adk.videokernel.impl.core.HasPlaybackStatusHandlerDefaultImpl;
import com.calbeto.event.ValueChangeEvent;
import com.calbeto.pdk.playback.api.HasPlaybackStatusHandler;
import com.calbeto.pdk.playback.api.data.PlaybackCompletion;
import com.calbeto.pdk.playback.api.data.PlaybackError;
import com.calbeto.pdk.playback.api.data.PlaybackPrepared;
import com.calbeto.pdk.playback.api.data.PlaybackSeekComplete;
import com.calbeto.util.log.debug.Debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.concurrent.Semaphore;

public class NativeVideoImplementation implements VideoImplementation,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnBufferingUpdateListener,
        CanShowVideo,
        TimerUpdater,
        SurfaceHolder.Callback,
        MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnCompletionListener {

    /**
     * Offset in ms from the latest loadMedia; onPrepared seeks to it once preparation ends, and
     * only when it is positive.
     */
    private int loadMediaOffset = 0;

    /**
     * Last size applied to the surface and the layout; -1 ensures the first real size always
     * differs and is applied.
     */
    private int lastWidth = -1;
    private int lastHeight = -1;

    /**
     * Starts with no permits, so a background-thread attachView blocks until the main-thread
     * runnable has attached the SurfaceView and released one.
     */
    private final Semaphore semaphore = new Semaphore(0);
    /**
     * Set by loadMedia and cleared by unload and onCompletion, so completion is reported at most
     * once per load.
     */
    private volatile boolean loaded = false;
    /**
     * Checked and cleared at the end of buildMediaPlayer, which calls show() once the new control
     * exists.
     */
    private boolean delayedShow = false;
    /**
     * True until the first loadMedia; it lets that call through whatever canStart reports and
     * skips tearing down the player the constructor built.
     */
    private boolean firstLoad = true;

    /**
     * Baseline position for detecting playback start in update; 0 means no baseline yet.
     */
    private int positionSnapshot = 0;
    /**
     * True until update first sees playback start; while true, onPrepared shows the view and any
     * positive position counts as started.
     */
    private boolean firstLoadPos = true;

    /**
     * Set by destroy; the runnable posted from surfaceCreated checks it so it does nothing once
     * torn down.
     */
    private volatile boolean destroyed = false;

    private final Lifecycle lifecycle;
    private final HasPlaybackStatusHandlerDefaultImpl hasPlaybackStatusHandler;
    private final RawMetrics rawMetrics;

    /**
     * Null until the first buildMediaPlayer; that null check decides between creating the helpers
     * and rewiring them.
     */
    private HLSPlaybackStateDispatcher stateDispatcher;
    private SynchronizedMediaPlayer mediaPlayer;
    private CanShowHideLpImpl canShowHideLp;
    private CanStartLpImpl canStart;
    private HLSPlaybackbackState.CanBuild canBuild;
    private CanLoadLpImpl canLoad;
    /**
     * Recreated by every buildMediaPlayer around the current player and dispatcher, so its flags
     * start fresh after each reload.
     */
    private MediaPlayerControlNativeImpl mediaPlayerControl;

    /**
     * Host view; its post() runs work on the main thread. Nulled on destroy.
     */
    private ViewGroup player;
    private SurfaceHolder playerSurfaceHolder;
    private View playerContainer;

    /**
     * player must be set before buildMediaPlayer, which reads its context. The metrics reader
     * looks up mediaPlayerControl on each call through the callback, so it follows the control
     * that each rebuild replaces.
     */
    public NativeVideoImplementation(ViewGroup player, Context context, int bitrate) {
        this.player = player;
        hasPlaybackStatusHandler = new HasPlaybackStatusHandlerDefaultImpl();
        buildMediaPlayer();
        this.lifecycle = new LifecycleDefaultImpl();
        this.rawMetrics = new RawMetricsDefaultImpl(
                new RawMetricsDefaultImpl.HasMediaController() {
                    @Override
                    public MediaController.MediaPlayerControl asMediaPlayerControl() {
                        return mediaPlayerControl;
                    }
                });

    }

    /**
     * Creates the SurfaceView, registers this class as its holder callback and adds it to the
     * host. Off the main thread that work is posted to the host and the caller waits on the
     * semaphore; if the wait is interrupted, the stack trace is printed and the method goes on.
     * Afterwards the show/hide helper is set to skip its mask, and a size update with the player's
     * current video dimensions is posted to the new view.
     */
    public void attachView(final ViewGroup player, final Context context) {
        log("attachView called");

        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.player.post(new Runnable() {
                @Override
                public void run() {
                    playerContainer = new SurfaceView(context);
                    ((SurfaceView) playerContainer).getHolder().addCallback(NativeVideoImplementation.this);
                    attachView(player, playerContainer);
                    semaphore.release();
                }
            });

            try {
                semaphore.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            playerContainer = new SurfaceView(context);
            ((SurfaceView) playerContainer).getHolder().addCallback(this);
            attachView(player, playerContainer);
        }

        canShowHideLp.setSkipMask(true);
        // Dimensions are read now on the calling thread; the posted call returns early until a
        // surface holder has been stored.
        final int videoWidth = mediaPlayer.getVideoWidth();
        final int videoHeight = mediaPlayer.getVideoHeight();
        playerContainer.post(new Runnable() {
            @Override
            public void run() {
                onVideoSizeChanged(mediaPlayer.getMediaPlayer(), videoWidth, videoHeight);
            }
        });
    }

    @Override
    public void loadMedia(URL mediaUri) {
        loadMedia(mediaUri, 0);
    }

    /**
     * Proceeds only on the first load or when canStart is not blocked, and blocks canStart at
     * once, so further calls are ignored until canStart is unblocked elsewhere. A reload releases
     * the old player and builds a new one on the main thread, and the calling thread waits for
     * that. It then sets the data source, starts preparing asynchronously and notifies the
     * dispatcher.
     */
    @Override
    public void loadMedia(URL mediaUri, int offset) {
        if (firstLoad || !canStart.isBlocked()) {
            canStart.block();
            log("loadMedia called");
            setBuilt(false);
            positionSnapshot = 0;

            if (mediaPlayerControl != null) {
                mediaPlayerControl.setPaused(false);
                mediaPlayerControl.setIdle(true);
            }

            // One permit makes this a latch. On a reload the caller takes the permit before
            // posting, so the acquire below waits until the posted rebuild releases it. On the
            // first load the permit is still free and the wait passes straight through.
            final Semaphore playerBuildSemaphore = new Semaphore(1);

            // on first load do not try to destroy and rebuild the player
            if (!firstLoad) {
                try {
                    playerBuildSemaphore.acquire();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e.getMessage(), e);
                }

                player.post(new Runnable() {
                    @Override
                    public void run() {
                        // The display is detached and the player reset before release;
                        // buildMediaPlayer then wires a fresh player into the existing helpers.
                        mediaPlayer.setDisplay(null);
                        mediaPlayer.reset();
                        mediaPlayer.release();
                        buildMediaPlayer();
                        playerBuildSemaphore.release();
                    }
                });
            }

            firstLoad = false;

            // wait until the player rebuild has finished
            try {
                playerBuildSemaphore.acquire();
                playerBuildSemaphore.release();
            } catch (InterruptedException e) {
                throw new RuntimeException(e.getMessage(), e);
            }

            Debug.get().info("LollipopVideoImplementation, loadMedia: " + mediaUri.toString());
            loaded = true;
            // Kept for onPrepared, which runs only after prepareAsync completes.
            loadMediaOffset = offset;
            // setting the data source can throw IOException
            try {
                // local files are handed to the player through a file descriptor
                if ("file".equals(mediaUri.getProtocol().toLowerCase())) {
                    // For example file:/sdcard/clip.mp4 goes through a file descriptor, while an
                    // http URL is passed as a string; the stream is closed right after
                    // setDataSource.
                    try {
                        FileInputStream fid = new FileInputStream(new File(mediaUri.toURI()));
                        try {
                            mediaPlayer.setDataSource(fid.getFD());
                        } finally {
                            fid.close();
                        }
                    } catch (URISyntaxException e) {
                        // A file URL that cannot become a URI is reported as PlaybackError(0, 0),
                        // and the method returns without preparing or notifying the dispatcher.
                        hasPlaybackStatusHandler.getOnErrorHandler().fireEvent(new ValueChangeEvent<>(new PlaybackError(0, 0)));
                        return;
                    }
                } else {
                    mediaPlayer.setDataSource(mediaUri.toString());
                }
                // Preparing goes on and idle goes off before prepareAsync, so the control shows
                // the preparing state until onPrepared clears it.
                setPreparing(true);
                setIdle(false);
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                throw new RuntimeException(e.getMessage(), e);
            }
            // The dispatcher is told only after preparation has been started.
            stateDispatcher.load(mediaUri, offset);
        }
    }

    /**
     * Only clears loaded, so a later completion callback fires no event; the player itself is not
     * stopped.
     */
    @Override
    public void unload() {
        log("unload called");

        if (loaded) {
            Debug.get().info("LollipopVideoImplementation, unload");
            loaded = false;
        }
    }


    @Override
    public CanShowVideo asCanShowVideo() {
        return this;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public MediaController.MediaPlayerControl asMediaPlayerControl() {
        return mediaPlayerControl;
    }

    @Override
    public TimerUpdater asTimerUpdater() {
        return this;
    }

    @Override
    public View getView() {
        return playerContainer;
    }

    @Override
    public HasPlaybackStatusHandler asPlaybackStatusHandler() {
        return hasPlaybackStatusHandler;
    }

    // MediaPlayer Implementations

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        hasPlaybackStatusHandler.getOnErrorHandler().fireEvent(new ValueChangeEvent<>(new PlaybackError(what, extra)));
        return true;
    }

    /**
     * Runs in this order: preparing is cleared, the view is shown if playback has never yet been
     * seen, the stored offset is sought, built is set, and then prepared listeners are notified.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        log("onPrepared called");
        setPreparing(false);
        if (firstLoadPos) {
            canShowHideLp.show();
        }
        if (loadMediaOffset > 0) {
            mediaPlayerControl.seekTo(loadMediaOffset);
        }
        setBuilt(true);
        hasPlaybackStatusHandler.getOnPreparedHandler().fireEvent(new ValueChangeEvent<>(new PlaybackPrepared()));
    }

    private void setBuilt(boolean built) {
        // mediaPlayerControl is non-null here, because the constructor's buildMediaPlayer always
        // creates it.
        mediaPlayerControl.setBuilt(built);
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        log("onSeekComplete called with " + mediaPlayer.getCurrentPosition());
        hasPlaybackStatusHandler.getOnSeekCompleteHandler().fireEvent(new ValueChangeEvent<>(new PlaybackSeekComplete(true)));
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        log("onBufferingUpdate called with " + percent);
        // MediaPlayer reports percent as 0 to 100.
        mediaPlayerControl.setBufferedPercentage(percent);
    }

    // CanShowVideo

    @Override
    public void show() {
        log("show called");
        // The dispatcher decides from its current state whether showing is allowed.
        stateDispatcher.show();
    }

    @Override
    public void hide() {
        log("hide called");
        stateDispatcher.hide();
    }

    // TimerUpdater

    @Override
    public void update(long expectedMediaDuration) {
        // Polls the control, then infers that playback has started from movement in the position.
        // On the first load any positive position counts. Later, with positionSnapshot at 0, a
        // reading of 500 ms becomes the snapshot (500 > 501 fails); the next reading of 750 ms
        // passes, so the dispatcher is told the media is loaded and has started, and the snapshot
        // returns to 0. The next reading becomes a new baseline, and the notifications repeat.
        log("update called");
        boolean wasSeeking = mediaPlayerControl.isSeeking();
        // A 1×1 layout is the collapsed view. It is read before update(), and when a seek ends
        // during this tick the collapsed view is shown again.
        boolean sizeIsOne = (playerContainer.getLayoutParams().width == 1 && playerContainer.getLayoutParams().height == 1);
        mediaPlayerControl.update();
        if (mediaPlayerControl.isSeeking() != wasSeeking) {
            if (!mediaPlayerControl.isSeeking()) {
                if (sizeIsOne) {
                    show();
                }
            }
        }
        // use threshold of 1 in check for it to begin playing
        if (mediaPlayerControl.getCurrentPosition() > 0 && positionSnapshot == 0) {
            positionSnapshot = mediaPlayerControl.getCurrentPosition();
        }
        if (mediaPlayerControl.getCurrentPosition() > positionSnapshot + 1 || mediaPlayerControl.getCurrentPosition() > 0 && firstLoadPos) {
            positionSnapshot = 0;
            stateDispatcher.updateMediaLoaded();
            stateDispatcher.updatePlaybackStarted();
            firstLoadPos = false;
        }
        // A zero position clears the baseline, so the next nonzero reading becomes the new
        // snapshot.
        if (mediaPlayerControl.getCurrentPosition() == 0) {
            positionSnapshot = 0;
        }
        stateDispatcher.updateCurrentPosition(mediaPlayerControl.getCurrentPosition());
    }

    // SurfaceHolder.Callback Implementations

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        log("surfaceCreated called");

        // The work goes out as a runnable on the posted-runnable handler instead of running here.
        // When it runs, it attaches the holder to the player, gives the holder and container to
        // the show/hide helper and fires the build event, unless destroy has run by then.
        hasPlaybackStatusHandler.getPostedRunnableHandler().fireEvent(new ValueChangeEvent<>(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    playerSurfaceHolder = ((SurfaceView)playerContainer).getHolder();
                    mediaPlayer.setDisplay(playerSurfaceHolder);
                    canShowHideLp.setPlayerSurfaceHolder(playerSurfaceHolder);
                    canShowHideLp.setPlayerContainer(playerContainer);
                    canBuild.getOnBuildHandler().fireEvent(new ValueChangeEvent<>(new HLSPlaybackbackState.CanBuild.OnBuild()));
                }
            }
        }));
    }

    /**
     * The builder makes a MediaPlayer with this class as all six listeners, and the result is
     * wrapped for synchronized access. On the first call, from the constructor, the surface holder
     * and container are still null, so the show/hide helper receives them later in surfaceCreated.
     * On later calls the surface already exists, so the new player is attached to it at once and
     * handed to the helpers that hold a player.
     */
    private void buildMediaPlayer() {
        log("buildMediaPlayer called");

        NativeVideoImplementationBuilder builder = new NativeVideoImplementationBuilder(
                player.getContext(),
                this,
                this,
                this,
                this,
                this,
                this
        );

        builder.build();

        mediaPlayer = new SynchronizedMediaPlayer(
                builder.getPlayer()
        );

        if (stateDispatcher == null) {
            canShowHideLp = new CanShowHideLpImpl(
                    player,
                    playerSurfaceHolder,
                    mediaPlayer,
                    player.getContext(),
                    playerContainer,
                    this
                    );
            canStart = new CanStartLpImpl();
            HLSPlaybackbackState.CanSeek canSeek = new CanSeekLpImpl();
            canBuild = new CanBuildLpImpl(this, player);
            canLoad = new CanLoadLpImpl(mediaPlayer, this);
            HLSPlaybackbackState.CanDestroy canDestroy = new CanDestroyLpImpl();

            // canShowHideLp fills both of the first two constructor slots.
            HLSPlaybackbackState playbackbackState = new HLSPlaybackbackState(
                    canShowHideLp,
                    canShowHideLp,
                    canStart,
                    canSeek,
                    canBuild,
                    canLoad,
                    canDestroy
            );

            stateDispatcher = new HLSPlaybackStateDispatcher(playbackbackState, hasPlaybackStatusHandler);
        } else {
            playerSurfaceHolder = ((SurfaceView)playerContainer).getHolder();
            mediaPlayer.setDisplay(playerSurfaceHolder);
            canShowHideLp.setMediaPlayer(mediaPlayer);
            canShowHideLp.setPlayerSurfaceHolder(playerSurfaceHolder);
            canLoad.setMediaPlayer(mediaPlayer);
        }

        // loadMedia sets preparing and idle on this new control after its rebuild wait.
        mediaPlayerControl = new MediaPlayerControlNativeImpl(mediaPlayer, stateDispatcher, hasPlaybackStatusHandler);
        mediaPlayerControl.setIdle(true);

        if (delayedShow) {
            delayedShow = false;
            show();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public RawMetrics asRawMetrics() {
        return rawMetrics;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }

    // MediaPlayer.OnVideoSizeChangedListener Implementation

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, final int videoWidth, final int videoHeight) {
        log("onVideoSizeChange called");

        if (playerContainer == null || playerSurfaceHolder == null)
        {
            return;
        }

        // leave the view alone while it is collapsed to a single pixel
        if (playerContainer.getLayoutParams().width == 1 || playerContainer.getLayoutParams().height == 1){
            return;
        }

        // Host 1080×1920 with video 1280×720: the width ratio is 1.185 and the height ratio 0.375,
        // so both sides are divided by 1.185, giving 1080×607. Host 1920×1080 with video 640×480:
        // the ratios are 0.333 and 0.444, so dividing by 0.444 gives 1440×1080.
        int currentWidth = getNormalizedWidth(videoWidth, videoHeight);
        int currentHeight = getNormalizedHeight(videoWidth, videoHeight);
        if (lastWidth != currentWidth || lastHeight != currentHeight) {
            lastWidth = currentWidth;
            lastHeight = currentHeight;

            canShowHideLp.setNormalizedSize(lastWidth, lastHeight);
            // The surface buffer and the layout get the same size, so frames are not stretched to
            // a different box.
            playerSurfaceHolder.setFixedSize(lastWidth, lastHeight);

            ViewGroup.LayoutParams lp = playerContainer.getLayoutParams();
            lp.width = lastWidth;
            lp.height = lastHeight;

            playerContainer.setLayoutParams(lp);
            playerContainer.invalidate();
        }
    }

    /**
     * Fires only while loaded and clears it, so a completion after unload, or a repeated one, is
     * not reported.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        log("onCompletion called");
        if (loaded) {
            hasPlaybackStatusHandler.getOnCompletionHandler().fireEvent(new ValueChangeEvent<>(new PlaybackCompletion()));
            loaded = false;
        }
    }

    /**
     * destroyed is set first so pending surface work is skipped. MediaPlayer.release runs on its
     * own thread, so the caller does not wait for it. Once the wrapper is released, its other
     * methods stop reaching the player.
     */
    private class LifecycleDefaultImpl implements Lifecycle {
        @Override
        public void destroy() {
            destroyed = true;
            mediaPlayerControl.destroy();
            canShowHideLp.destroy();
            player = null;
            Thread mediaPlayerReleaseThread = new Thread (new Runnable() {
                @Override
                public void run() {
                    mediaPlayer.release();
                    mediaPlayer = null;
                    Debug.get().info("Successfully called mediaPlayer.release()");
                }
            });

            mediaPlayerReleaseThread.start();

            playerContainer = null;
            playerSurfaceHolder = null;
            stateDispatcher.getLifecycle().destroy();
        }
    }

    /**
     * WRAP_CONTENT with both centre rules centres the view when the host is a RelativeLayout.
     * Index 0 places it first in drawing order, beneath the other children.
     */
    private void attachView(ViewGroup player, View playerContainer) {
        log("attachView called");
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);

        player.addView(playerContainer, 0, lp);

    }


    /**
     * A 0×0 video makes both ratios NaN, and the int cast turns the result into 0.
     */
    private int getNormalizedHeight(int videoWidth, int videoHeight) {
        log("getNormalizedHeight called");
        float percentVideo = (float) videoWidth / player.getWidth();
        float percentScreen = (float) videoHeight / player.getHeight();

        return (int) ((percentVideo > percentScreen) ? (videoHeight / percentVideo) : (videoHeight / percentScreen));
    }

    private int getNormalizedWidth(int videoWidth, int videoHeight) {
        log("getNormalizedWidth called");
        float percentVideo = (float) videoWidth / player.getWidth();
        float percentScreen = (float) videoHeight / player.getHeight();

        return (int) ((percentVideo > percentScreen) ? (videoWidth / percentVideo) : (videoWidth / percentScreen));
    }

    /**
     * Does nothing when no control exists; setPreparing follows the same rule.
     */
    public void setIdle(boolean idle) {
        if (mediaPlayerControl != null) {
            mediaPlayerControl.setIdle(idle);
        }
    }

    public void setPreparing(boolean preparing) {
        if (mediaPlayerControl != null) {
            mediaPlayerControl.setPreparing(preparing);
        }
    }

    /**
     * Null before attachView and after destroy.
     */
    public SurfaceView getPlayerContainer() {
        return (SurfaceView) playerContainer;
    }

    private void log(String message) {
        Debug.get().info(message, getClass().getSimpleName());
    }

    /**
     * Reads the position through the callback on every call and returns -1 when no control is
     * available.
     */
    private static class RawMetricsDefaultImpl implements RawMetrics {

        private final HasMediaController hasMediaController;

        private RawMetricsDefaultImpl(HasMediaController hasMediaController) {
            this.hasMediaController = hasMediaController;
        }

        @Override
        public int getCurrentPosition() {
            MediaController.MediaPlayerControl mpc = hasMediaController.asMediaPlayerControl();
            return mpc == null ? -1 : mpc.getCurrentPosition();
        }

        interface HasMediaController {
            MediaController.MediaPlayerControl asMediaPlayerControl();
        }
    }
}
