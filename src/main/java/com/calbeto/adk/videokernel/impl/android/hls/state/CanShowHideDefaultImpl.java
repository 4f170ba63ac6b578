/*
 * Shows and hides the video container by animating its size and adjusts the music stream's mute
 * state alongside it. hide() saves the container's size the first time it runs, then animates it
 * toward 1 by 1; show() animates it back to that saved size. Both defer the view work to the
 * player's message queue with post, so the size fields are read and written on that one thread.
 * Listeners on the OnShow and OnHide handlers are told only when the matching animation ends.
 */
package com.calbeto.adk.videokernel.impl.android.hls.state;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.calbeto.adk.playback.normalizer.api.Pauseable;
import com.calbeto.event.HasValueChangeHandlers;
import com.calbeto.event.HasValueChangeHandlersTrait;
import com.calbeto.event.ValueChangeEvent;
import com.calbeto.util.log.debug.Debug;

public class CanShowHideDefaultImpl implements HLSPlaybackbackState.CanShow, HLSPlaybackbackState.CanHide {
    private final ViewGroup player;
    private final View videoPlayerContainer;
    private final Pauseable pauseable;
    private final AudioManager audioManager;
    private final HasValueChangeHandlers<HLSPlaybackbackState.CanShow.OnShow> onShowValueChangeHandler = new HasValueChangeHandlersTrait<HLSPlaybackbackState.CanShow.OnShow>();
    private final HasValueChangeHandlers<HLSPlaybackbackState.CanHide.OnHide> onHideValueChangeHandler = new HasValueChangeHandlersTrait<HLSPlaybackbackState.CanHide.OnHide>();
    /**
     * -1 in both size fields means no size has been saved yet; the first hide sets them and no
     * shown code resets them.
     */
    private int lastHeight = -1;
    private int lastWidth = -1;

    public CanShowHideDefaultImpl(
            ViewGroup player,
            View videoPlayerContainer,
            Pauseable pauseable,
            Context context)
    {
        this.player = player;
        this.videoPlayerContainer = videoPlayerContainer;
        this.pauseable = pauseable;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }


    @Override
    public void show() {
        // Unmutes only when the music stream volume reads 0 or less; a stream with volume above 0
        // is left as it is.
        boolean silent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= 0;
        if (silent) {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }

        player.post(new Runnable() {
            @Override
            public void run() {
                videoPlayerContainer.invalidate();


                // If hide has never run, both sizes are still -1, so no animation starts and no
                // OnShow event fires for this call.
                if (lastHeight != -1 && lastWidth != -1) {
                    final ResizeAnimation resizeAnimation = new ResizeAnimation(videoPlayerContainer, lastWidth, lastHeight);
                    resizeAnimation.setAnimationListener(new Animation.AnimationListener()
                    {
                        @Override
                        public void onAnimationStart(Animation animation)
                        {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation)
                        {
                            onShowValueChangeHandler.fireEvent(new ValueChangeEvent<HLSPlaybackbackState.CanShow.OnShow>(new OnShow()));
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation)
                        {
                        }
                    });

                    // Cancels any hide animation still running so it does not compete with the
                    // resize back to the saved size.
                    videoPlayerContainer.clearAnimation();
                    videoPlayerContainer.requestLayout();
                    videoPlayerContainer.startAnimation(resizeAnimation);
                }

                videoPlayerContainer.invalidate();
                Debug.get().log("HLSVideoImplementation, setVisibility(View.VISIBLE)");
            }
        });
    }

    @Override
    public HasValueChangeHandlers<OnShow> getOnShowHandler() {
        return onShowValueChangeHandler;
    }

    @Override
    public void hide(boolean forceStop, boolean muteAudio) {

        // forceStop pauses playback before anything else; without it the video keeps playing while
        // hidden.
        if (forceStop) {
            pauseable.pause();
        }

        boolean silent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= 0;
        // Mutes only when asked to and the stream is currently audible, so a volume already at 0
        // is left unchanged.
        if (muteAudio && !silent) {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }


        player.post(new Runnable() {
            @Override
            public void run() {
                // Saves the size only while it is unsaved, so a second hide, run after the
                // container is already small, does not overwrite the size that show() restores.
                if (lastHeight == -1 && lastWidth == -1) {
                    lastHeight = videoPlayerContainer.getHeight();
                    lastWidth = videoPlayerContainer.getWidth();
                }

                final ResizeAnimation resizeAnimation = new ResizeAnimation(videoPlayerContainer, 1, 1);
                resizeAnimation.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation animation)
                    {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        onHideValueChangeHandler.fireEvent(new ValueChangeEvent<HLSPlaybackbackState.CanHide.OnHide>(new OnHide()));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {
                    }
                });

                videoPlayerContainer.clearAnimation();
                videoPlayerContainer.startAnimation(resizeAnimation);

                Debug.get().log("HLSVideoImplementation, setVisibility(View.INVISIBLE)");
            }
        });
    }

    @Override
    public HasValueChangeHandlers<OnHide> getOnHideHandler() {
        return onHideValueChangeHandler;
    }
}
