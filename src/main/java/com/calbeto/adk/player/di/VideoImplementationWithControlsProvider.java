/*
 * Produces the VideoImplementationWithControls for the player, with requiresAttach false on every
 * path. get prefers a video implementation already held by the container and wraps it with no-op
 * controls. Otherwise it builds a native implementation for the UI thread. When the caller is
 * already on that thread the build happens directly; otherwise get posts the build to the player
 * view and blocks the calling thread until the post has run. The result is a mutable nested holder
 * filled through setters.
 */
package com.calbeto.adk.player.di;

import android.os.Looper;
import android.view.ViewGroup;

import com.calbeto.adk.player.controls.HasControlsNoOp;
import com.calbeto.adk.player.controls.VideoImplementationWithControls;
import com.calbeto.adk.videokernel.api.VideoImplementation;
import com.calbeto.adk.videokernel.impl.android.ntv.NativeVideoImplementation;
import com.calbeto.pdk.controls.api.CanManageControls;
import com.calbeto.pdk.controls.api.HasControls;
import com.calbeto.pdk.player.control.api.HasMediaPlayerControl;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

public class VideoImplementationWithControlsProvider implements Provider<VideoImplementationWithControls> {

    private final VideoImplementationContainer videoImplementationContainer;
    private final ViewGroup playerView;
    private final HasMediaPlayerControl playerStateMediaPlayerControl;

    @Inject
    public VideoImplementationWithControlsProvider(VideoImplementationContainer videoImplementationContainer, @Named("playerView") ViewGroup playerView, @Named("playerStateMediaPlayerControl") HasMediaPlayerControl playerStateMediaPlayerControl) {
        this.videoImplementationContainer = videoImplementationContainer;
        this.playerView = playerView;
        this.playerStateMediaPlayerControl = playerStateMediaPlayerControl;
    }

    /**
     * Example: a call from a background thread with an empty container posts the build 100 ms out
     * and waits on this provider's monitor. The UI task then sets created[0], and notifyAll wakes
     * the waiting thread.
     */
    @Override public VideoImplementationWithControls get() {
        if (videoImplementationContainer.getVideoImplementation() != null) {
            return new VideoImplementationWithControlsDefaultImpl(new HasControlsNoOp(), videoImplementationContainer.getVideoImplementation(), false);
        }

        final VideoImplementationWithControlsDefaultImpl videoImplementationWithControlsDefault = new VideoImplementationWithControlsDefaultImpl();

        // Comparing loopers tells whether the caller is the main thread. Posting and then waiting
        // from the main thread would block the very thread that has to run the post.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            createVideoImplementationWithControlsDefaultImpl(playerView, playerStateMediaPlayerControl, videoImplementationWithControlsDefault);
        }
        else {
            final VideoImplementationWithControlsProvider provider = this;
            // A one-element array gives the anonymous Runnable a flag it can set. The while loop
            // rechecks that flag, so a spurious wakeup does not end the wait early, and a flag
            // already set skips the wait.
            final boolean[] created = new boolean[1];

            // the video implementation has to be created on the UI thread; block until it is done
            playerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    createVideoImplementationWithControlsDefaultImpl(playerView, playerStateMediaPlayerControl, videoImplementationWithControlsDefault);
                    // The setters run before this block, and the waiting thread reads the holder
                    // only after taking the same monitor, so those writes are visible to it.
                    synchronized (provider) {
                        created[0] = true;
                        provider.notifyAll();
                    }
                }
            }, 100);
            synchronized (provider) {
                try {
                    while (!created[0]) {
                        provider.wait();
                    }
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }

        return videoImplementationWithControlsDefault;
    }

    /**
     * Fills the given holder with a NativeVideoImplementation built on the player view and its
     * context, controls whose refresh and show do nothing, and requiresAttach false.
     */
    private static NativeVideoImplementation createVideoImplementationWithControlsDefaultImpl(ViewGroup playerView, HasMediaPlayerControl playerStateMediaPlayerControl, VideoImplementationWithControlsDefaultImpl videoImplementationWithControlsDefault) {
        NativeVideoImplementation videoKernelDefault = new NativeVideoImplementation(playerView, playerView.getContext(), 2200000);
        videoImplementationWithControlsDefault.setHasControls(new HasControls() {
            @Override
            public CanManageControls asCanManageControls() {
                return new CanManageControls() {
                    @Override
                    public void refresh() {

                    }

                    @Override
                    public void show(boolean isPlayerReady) {

                    }
                };
            }
        });
        videoImplementationWithControlsDefault.setVideoImplementation(videoKernelDefault);
        videoImplementationWithControlsDefault.setRequiresAttach(false);

        return videoKernelDefault;
    }

    /**
     * Plain holder. The no-arg constructor leaves the controls and implementation null and
     * requiresAttach false until the setters run, so on the background-thread path it is complete
     * only after the UI task has finished.
     */
    private static class VideoImplementationWithControlsDefaultImpl implements VideoImplementationWithControls {
        private HasControls hasControls;
        private VideoImplementation videoImplementation;
        private boolean requiresAttach;

        private VideoImplementationWithControlsDefaultImpl() {
        }

        private VideoImplementationWithControlsDefaultImpl(HasControls hasControls, VideoImplementation videoImplementation, boolean requiresAttach) {
            this.hasControls = hasControls;
            this.videoImplementation = videoImplementation;
            this.requiresAttach = requiresAttach;
        }

        @Override public HasControls asHasControls() {
            return hasControls;
        }

        @Override public VideoImplementation asVideoImplementation() {
            return videoImplementation;
        }

        public void setHasControls(HasControls hasControls) {
            this.hasControls = hasControls;
        }

        public void setVideoImplementation(VideoImplementation videoImplementation) {
            this.videoImplementation = videoImplementation;
        }

        @Override public boolean requiresAttach() {
            return requiresAttach;
        }

        public void setRequiresAttach(boolean requiresAttach) {
            this.requiresAttach = requiresAttach;
        }
    }
}
