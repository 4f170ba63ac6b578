/*
 * Shows and hides a native video surface by resizing its container rather than removing it, and
 * mutes or unmutes the music audio stream around those transitions. hide records the container's
 * real size, then shrinks both the surface holder and the container's layout params to 1x1. show
 * restores the recorded size, makes the container visible and replays the video dimensions to a
 * size listener. Layout work runs in runnables posted to the container, and each checks the
 * volatile destroyed flag set by destroy, so the views are not touched after teardown. When no
 * container is set, both calls skip layout work and fire their OnShow or OnHide event at once.
 */
package com.calbeto.adk.videokernel.impl.android.ntv.state;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.calbeto.adk.lifecycle.Lifecycle;
import com.calbeto.adk.videokernel.impl.android.hls.state.HLSPlaybackbackState;
import com.calbeto.adk.videokernel.impl.android.ntv.SynchronizedMediaPlayer;
import com.calbeto.event.HasValueChangeHandlers;
import com.calbeto.event.HasValueChangeHandlersTrait;
import com.calbeto.event.ValueChangeEvent;

public class CanShowHideLpImpl implements HLSPlaybackbackState.CanShow, HLSPlaybackbackState.CanHide, Lifecycle {

    private final HasValueChangeHandlers<HLSPlaybackbackState.CanShow.OnShow> onShowValueChangeHandler = new HasValueChangeHandlersTrait<HLSPlaybackbackState.CanShow.OnShow>();
    private final HasValueChangeHandlers<HLSPlaybackbackState.CanHide.OnHide> onHideValueChangeHandler = new HasValueChangeHandlersTrait<HLSPlaybackbackState.CanHide.OnHide>();
    /**
     * Saved container size, -1 until hide captures it or setNormalizedSize sets it; show restores
     * the size only when both dimensions are known.
     */
    private int lastHeight = -1;
    private int lastWidth = -1;

    private View playerContainer;
    private SynchronizedMediaPlayer mediaPlayer;

    /**
     * One-shot flag: the next hide with a container fires OnHide without shrinking, then clears
     * the flag.
     */
    private boolean skipMask = false;
    private SurfaceHolder playerSurfaceHolder;
    private final AudioManager audioManager;
    private final MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;

    /**
     * Volatile because destroy may run on a different thread from the posted runnables that read
     * it.
     */
    private volatile boolean destroyed = false;

    public CanShowHideLpImpl(ViewGroup player, SurfaceHolder playerSurfaceHolder, SynchronizedMediaPlayer mediaPlayer, Context context, View playerContainer, MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener) {
        this.playerContainer = playerContainer;
        this.playerSurfaceHolder = playerSurfaceHolder;
        this.mediaPlayer = mediaPlayer;
        this.videoSizeChangedListener = videoSizeChangedListener;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

    }


    @Override
    public void show() {
        // A volume at or below zero is treated as muted, so show unmutes the music stream only in
        // that case.
        boolean wasMuted = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= 0;
        if (wasMuted) {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }

        if (playerContainer == null) {
            onShowValueChangeHandler.fireEvent(new ValueChangeEvent<HLSPlaybackbackState.CanShow.OnShow>(new OnShow()));
        } else {
            // Dimensions are read on the calling thread before posting, then replayed later to the
            // size listener.
            final int videoWidth = mediaPlayer.getVideoWidth();
            final int videoHeight = mediaPlayer.getVideoHeight();
            playerContainer.post(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed) {
                        // Example: a hide on a 1280x720 container saved 1280x720, so here the
                        // surface and layout go back from 1x1 to 1280x720.
                        if (lastWidth != -1 && lastHeight != -1) {
                            playerSurfaceHolder.setFixedSize(lastWidth, lastHeight);
                            ViewGroup.LayoutParams params = playerContainer.getLayoutParams();
                            params.height = lastHeight;
                            params.width = lastWidth;
                            playerContainer.setLayoutParams(params);
                        }

                        playerContainer.setVisibility(View.VISIBLE);
                        playerContainer.invalidate();

                        onShowValueChangeHandler.fireEvent(new ValueChangeEvent<HLSPlaybackbackState.CanShow.OnShow>(new OnShow()));
                        // Checked again because an OnShow handler may have called destroy.
                        if (!destroyed) {
                            videoSizeChangedListener.onVideoSizeChanged(mediaPlayer.getMediaPlayer(), videoWidth, videoHeight);
                        }
                    }
                }
            });
        }
    }

    @Override
    public HasValueChangeHandlers<OnShow> getOnShowHandler() {
        return onShowValueChangeHandler;
    }

    @Override
    public void hide(boolean finalHide, final boolean shouldMute) {

        boolean wasMuted = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= 0;
        // Mutes only when asked to and the stream has volume, so an already silent stream is left
        // alone.
        if (shouldMute && !wasMuted) {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }

        if (playerContainer == null) {
            onHideValueChangeHandler.fireEvent(new ValueChangeEvent<HLSPlaybackbackState.CanHide.OnHide>(new OnHide()));
        } else {
            if (skipMask) {
                skipMask = false;
                onHideValueChangeHandler.fireEvent(new ValueChangeEvent<HLSPlaybackbackState.CanHide.OnHide>(new OnHide()));
            } else {
                playerContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed) {
                            playerContainer.clearFocus();
                            // Keeps the first captured or normalized size, so a second hide while
                            // the container is already at 1x1 cannot overwrite it with 1x1.
                            if (lastHeight == -1 || lastWidth == -1) {
                                lastHeight = playerContainer.getHeight();
                                lastWidth = playerContainer.getWidth();
                            }

                            // Shrinks to 1x1 instead of changing visibility; show later sets
                            // VISIBLE and restores the saved size.
                            playerSurfaceHolder.setFixedSize(1, 1);
                            ViewGroup.LayoutParams params = playerContainer.getLayoutParams();
                            params.height = 1;
                            params.width = 1;
                            playerContainer.setLayoutParams(params);

                            playerContainer.invalidate();

                            onHideValueChangeHandler.fireEvent(new ValueChangeEvent<HLSPlaybackbackState.CanHide.OnHide>(new OnHide()));
                        }
                    }
                });
            }
        }
    }

    @Override
    public HasValueChangeHandlers<OnHide> getOnHideHandler() {
        return onHideValueChangeHandler;
    }

    public void setMediaPlayer(SynchronizedMediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public void setPlayerSurfaceHolder(SurfaceHolder playerSurfaceHolder) {
        this.playerSurfaceHolder = playerSurfaceHolder;
    }

    public void setPlayerContainer(View playerContainer) {
        this.playerContainer = playerContainer;
    }

    /**
     * Overrides the saved size; because hide captures only when a dimension is -1, this size then
     * wins over the container's measured one.
     */
    public void setNormalizedSize(int width, int height) {
        lastWidth = width;
        lastHeight = height;
    }

    public void setSkipMask(boolean skipMask) {
        this.skipMask = skipMask;
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
