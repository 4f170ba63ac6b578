/*
 * Advertiser for ads played inside the main stream. It adapts the player's media control into the
 * seek, position and duration controls that the shared base needs. It exposes a single
 * SSAAdMediaPlayerControl for both control interfaces. Starting is gated on the inherited
 * initLatch: once the latch is released, start runs at once; before that, a background thread
 * waits up to ten seconds for it. Starting always starts the main player first and then the base's
 * controls.
 */
package com.calbeto.adk.plugins.ads.ssa;

import android.widget.FrameLayout;
import android.widget.MediaController;

import com.calbeto.adk.plugins.ads.ssa.shared.ServerSideAdvertiserImplementationShared;
import com.calbeto.pdk.ads.api.AdMediaPlayerControl;
import com.calbeto.pdk.ads.api.AdvertiserImplementation;
import com.calbeto.pdk.playback.api.HasPlaybackStatusHandler;
import com.calbeto.pdk.player.api.MediaPlayingTimer;
import com.calbeto.pdk.player.control.api.HasMediaPlayerControl;
import com.calbeto.util.log.debug.Debug;

import java.util.concurrent.TimeUnit;

public class ServerSideAdvertiserImplementation extends ServerSideAdvertiserImplementationShared implements AdvertiserImplementation {

    private final HasMediaPlayerControl playerMediaPlayerControl;
    private final SSAAdMediaPlayerControl ssaAdMediaPlayerControl;

    public ServerSideAdvertiserImplementation(
            final HasMediaPlayerControl playerMediaPlayerControl,
            MediaPlayingTimer mediaPlayingTimer,
            HasPlaybackStatusHandler hasPlaybackStatusHandler) {
        super(
                mediaPlayingTimer,
                new ServerSideAdvertiserImplementationShared.HasPlayerControls() {
                    @Override
                    public void seekTo(int currentPosition) {
                        playerMediaPlayerControl.asMediaPlayerControl().seekTo(currentPosition);
                    }

                    @Override
                    public int getCurrentPosition() {
                        return playerMediaPlayerControl.asMediaPlayerControl().getCurrentPosition();
                    }

                    @Override
                    public int getDuration() {
                        return playerMediaPlayerControl.asMediaPlayerControl().getDuration();
                    }
                },
                hasPlaybackStatusHandler);

        this.playerMediaPlayerControl = playerMediaPlayerControl;
        // The same object backs both asAdMediaPlayerControl and asMediaPlayerControl, so both see
        // the same state.
        ssaAdMediaPlayerControl = new SSAAdMediaPlayerControl(new HasControlsDefaultImpl());
    }

    /**
     * Routes calls from the SSA control back into this advertiser. Duration and position are read
     * through the inherited asControls rather than directly from the player.
     */
    private class HasControlsDefaultImpl implements SSAAdMediaPlayerControl.HasControls {

        @Override
        public void start() {
            // A count of zero means player init has finished. Otherwise, each call here starts its
            // own waiting thread.
            if (initLatch.getCount() == 0) {
                ServerSideAdvertiserImplementation.this.start();
            } else {
                int timeoutForStartingMilliSeconds = 10 * 1000;
                delayedStart(timeoutForStartingMilliSeconds);
            }
        }

        @Override
        public int getDuration() {
            return asControls().getDuration();
        }

        @Override
        public int getCurrentPosition() {
            return asControls().getCurrentPosition();
        }
    }

    @Override
    public void setParentView(FrameLayout frameLayout) {
        // does not do anything
    }

    @Override
    public AdMediaPlayerControl asAdMediaPlayerControl() {
        return ssaAdMediaPlayerControl;
    }


    @Override
    public MediaController.MediaPlayerControl asMediaPlayerControl() {
        return ssaAdMediaPlayerControl;
    }

    /**
     * The main player is started before the inherited controls.
     */
    private void start() {
        playerMediaPlayerControl.asMediaPlayerControl().start();
        asControls().start();
    }

    /**
     * Starts playback on a background thread once the player init is complete. This method
     * will wait up to the time out specified for the main playList to finish loading.
     *
     * @param timeoutMilliSeconds maximum time to wait, in milliseconds
     */
    private void delayedStart(final int timeoutMilliSeconds) {
        Thread delayedStartChecker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // On timeout or interruption, only a warning is logged and playback is not
                    // started. On success, start runs on this background thread, not the caller's.
                    if (initLatch.await(timeoutMilliSeconds, TimeUnit.MILLISECONDS)) {
                        start();
                    } else {
                        Debug.get().warn(String.format("ServerSideAdvertiserImplementation Timed out after %s ms, waiting for main video to load", timeoutMilliSeconds));
                    }
                } catch (InterruptedException e) {
                    Debug.get().warn("ServerSideAdvertiserImplementation Thread got interrupted while waiting for player init complete");
                }
            }
        });
        delayedStartChecker.start();
    }
}
