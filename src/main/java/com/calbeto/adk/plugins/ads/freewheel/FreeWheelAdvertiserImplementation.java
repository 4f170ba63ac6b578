/*
 * Adapts the FreeWheel ad player to the platform's advertiser interface. prepareAds starts a
 * FreeWheel request for each content playlist. preloadPod decides for each ad pod whether it will
 * be played and records it as currentClip. The shared media player control's start() then hands
 * that clip to the player, which plays it on a background thread. Pod start and end come back
 * through the FWAdHandler and are republished as AdPlaybackState events, and errors as
 * AdErrorException events; once the lifecycle sets destroyed, later prepare and preload calls do
 * nothing.
 */
package com.calbeto.adk.plugins.ads.freewheel;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.calbeto.adk.lifecycle.Lifecycle;
import com.calbeto.adk.plugins.ads.freewheel.adplayer.FreewheelAdPlayer;
import com.calbeto.adk.plugins.ads.freewheel.configuration.FreeWheelConfiguration;
import com.calbeto.adk.plugins.ads.freewheel.configuration.proxy.FreewheelConfigurationProxy;
import com.calbeto.adk.plugins.ads.freewheel.configuration.proxy.FreewheelConfigurationProxyDefaultImpl;
import com.calbeto.adk.plugins.ads.freewheel.controls.FreewheelAdMediaPlayerControl;
import com.calbeto.adk.plugins.ads.freewheel.shared.FreewheelAdvertiserImplementationShared;
import com.calbeto.event.ValueChangeEvent;
import com.calbeto.pdk.ads.api.AdErrorException;
import com.calbeto.pdk.ads.api.AdMediaPlayerControl;
import com.calbeto.pdk.ads.api.AdPlaybackState;
import com.calbeto.pdk.ads.api.AdvertiserImplementation;
import com.calbeto.pdk.ads.impl.core.AdInfoBean;
import com.calbeto.pdk.ads.impl.core.AdType;
import com.calbeto.pdk.smil.api.shared.data.Clip;
import com.calbeto.pdk.smil.api.shared.data.Playlist;
import com.calbeto.util.log.debug.Debug;

public class FreeWheelAdvertiserImplementation extends FreewheelAdvertiserImplementationShared implements AdvertiserImplementation {
    private FrameLayout parentView;
    /**
     * Preroll pods are accepted only until the last ad of the preroll group has been preloaded;
     * prepareAds resets this for each playlist.
     */
    private boolean playedPrerolls = false;
    /**
     * Pod chosen by the latest successful preloadPod; start() and onAdStart read it, and onAdEnd
     * clears it.
     */
    private Clip currentClip = null;
    /**
     * Volatile so the value written by onDestroy is seen by whichever thread calls prepareAds or
     * preloadPod next.
     */
    private volatile boolean destroyed = false;
    private FreewheelAdPlayer adPlayer;

    public FreeWheelAdvertiserImplementation(Activity activity, FreeWheelConfiguration configuration) {
        // The parent view is read through a callback on each request, so setParentView may be
        // called after construction. freewheelAdMediaPlayerControl is already set here because
        // field initializers run before the constructor body.
        adPlayer = new FreewheelAdPlayer(activity, new FreewheelAdPlayer.HasParentView() {
            @Override
            public FrameLayout getParentView() {
                return parentView;
            }
        }, configuration, getHandler(), new FreewheelConfigurationProxyDefaultImpl(), freewheelAdMediaPlayerControl);
    }

    /**
     * Same wiring as the first constructor, but with a caller-supplied configuration proxy instead
     * of the default implementation.
     */
    public FreeWheelAdvertiserImplementation(Activity activity, FreeWheelConfiguration configuration, FreewheelConfigurationProxy configurationProxy) {
        adPlayer = new FreewheelAdPlayer(activity, new FreewheelAdPlayer.HasParentView() {
            @Override
            public FrameLayout getParentView() {
                return parentView;
            }
        }, configuration, getHandler(), configurationProxy, freewheelAdMediaPlayerControl);
    }

    /**
     * Builds a new handler on each call; each constructor passes the one it gets to the player.
     */
    private FreewheelAdPlayer.FWAdHandler getHandler() {
        return new FreewheelAdPlayer.FWAdHandler() {
            @Override
            public void onError(Throwable t) {
                log("onError: " + t.toString());
                throwError(t);
            }

            @Override
            public void onAdStart(Playlist adPlaylist) {
                log("onAdStart");
                // Expects preloadPod to have set currentClip; the clip's length is taken from the
                // control's duration at the moment the pod starts.
                currentClip.setLength(freewheelAdMediaPlayerControl.getDuration());
                adPlaybackStateHasValueChangeHandlers.fireEvent(new ValueChangeEvent<>(new AdPlaybackState(currentClip, adPlaylist, AdPlaybackState.State.ON_AD_POD_START)));
            }

            @Override
            public void onAdEnd() {
                log("onAdEnd");
                // currentClip is cleared before firing, so the end event still carries the
                // finished clip while the next preloadPod starts from null.
                Clip lastClip = currentClip;
                currentClip = null;
                adPlaybackStateHasValueChangeHandlers.fireEvent(new ValueChangeEvent<>(new AdPlaybackState(lastClip, new Playlist(), AdPlaybackState.State.ON_AD_POD_END)));
            }

        };
    }

    private void throwError(Throwable t) {
        adErrorExceptionHasValueChangeHandlers.fireEvent(new ValueChangeEvent<>(new AdErrorException(t)));
    }

    @Override
    public void prepareAds(Playlist playlist) {
        if (!destroyed) {
            playedPrerolls = false;
            currentClip = null;
            super.prepareAds(playlist);
            // The player destroys any earlier request and slot player before submitting this one.
            adPlayer.submitAdRequest(playlist);
        } else {
            log(String.format("Freewheel plugin got prepareAds but is destroyed so ignoring."));
        }
    }

    @Override
    public boolean preloadPod(Clip adPodClip) {
        boolean isPrepared = false;
        if(!destroyed) {
            AdType type = adUtil.getAdType(adPodClip.getClipIndex());
            AdInfoBean adInfo = adUtil.createAdInfo(adPodClip);
            // Example: with two preroll pods in a group, preloading the first leaves
            // playedPrerolls false, and preloading the second (last in the group) sets it, so
            // prerolls are refused until the next prepareAds. The flag is set even when canPlayAd
            // returns false.
            if (type == AdType.PREROLL && !playedPrerolls) {
                if(adUtil.isLastAdInGroup(adPodClip)) {
                    playedPrerolls = true;
                }
                isPrepared = adPlayer.canPlayAd(adInfo);
                if(isPrepared) {
                    currentClip = adPodClip;
                }
            } else if (type == AdType.MIDROLL || type == AdType.POSTROLL) {
                isPrepared = adPlayer.canPlayAd(adInfo);
                if(isPrepared) {
                    currentClip = adPodClip;
                }
            }
        } else {
            log(String.format("Freewheel plugin got preloadPod for clip index %s, but was destroyed so returning false and rejecting ad playback.", adPodClip.getClipIndex()));
        }
        return isPrepared;
    }

    /**
     * Passed to the player and its slot player; start() is where playback of the preloaded pod
     * begins.
     */
    private final FreewheelAdMediaPlayerControl freewheelAdMediaPlayerControl = new FreewheelAdMediaPlayerControl() {
        @Override
        public void start() {
            super.start();

            // play the ad
            try {
                // Uses the clip chosen by the last successful preloadPod.
                AdInfoBean adInfo = adUtil.createAdInfo(currentClip);
                log(String.format("Converting clipIndex %s to slot index %s for AdType %s", adInfo.getSmilIndex(), adInfo.getSlotIndex(), adInfo.getType()));
                adPlayer.playAsyncWhenReady(adInfo);   // starts in new thread, plays the slot eventually
            } catch (InterruptedException e) {
                throwError(e);
            }

        }
    };

    /**
     * Both views return the same control instance.
     */
    @Override
    public AdMediaPlayerControl asAdMediaPlayerControl() {
        return freewheelAdMediaPlayerControl;
    }

    @Override
    public MediaController.MediaPlayerControl asMediaPlayerControl() {
        return freewheelAdMediaPlayerControl;
    }

    private void log(String msg) {
        Debug.get().info(msg, getClass().getSimpleName());
    }

    /**
     * After this adPlayer is null, and only the destroyed checks keep prepareAds and preloadPod
     * from using it.
     */
    private void onDestroy() {
        destroyed = true;
        adPlayer.destroy();
        adPlayer = null;
    }

    @Override
    public Lifecycle getLifecycle() {
        // A new Lifecycle wrapper is returned on every call; the destroy of each one runs
        // onDestroy.
        return new Lifecycle() {
            @Override
            public void destroy() {
                onDestroy();
            }
        };
    }

    @Override
    public void setParentView(FrameLayout parentView) {
        this.parentView = parentView;
    }
}
