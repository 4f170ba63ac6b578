package com.calbeto.pdk.ads.qa;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.calbeto.event.ValueChangeEvent;
import com.calbeto.pdk.ads.api.AdErrorException;
import com.calbeto.pdk.ads.api.AdMediaPlayerControl;
import com.calbeto.pdk.ads.api.AdPlaybackState;
import com.calbeto.pdk.ads.api.AdvertiserImplementation;
import com.calbeto.pdk.ads.impl.core.AdvertiserImplementationAbstract;
import com.calbeto.pdk.smil.api.shared.data.Clip;
import com.calbeto.pdk.smil.api.shared.data.Playlist;
import com.calbeto.util.log.debug.Debug;

/**
 * Encapsulates the Android related Media Behavior. Includes test
 * stubs for provisioning and preloading.
 * WARNING: this class is not meant for usage in production code
 */
public abstract class AdvertiserImplementationAbstractTest extends AdvertiserImplementationAbstract implements AdvertiserImplementation {

    protected Playlist playlist;
    protected State state = State.RESTING;
    /**
     * super.start runs first, then the plugin's own state check and playback setup.
     */
    protected final MediaPlayerControlTestImpl adMediaPlayerControl = new MediaPlayerControlTestImpl() {
        @Override
        public void start() {
            Debug.get().log("AdvertiserImplementationAbstractTest, start");
            super.start();
            AdvertiserImplementationAbstractTest.this.onStart();
        }
    };
    protected final int adDuration;
    protected final Activity activity;

    /**
     * The normal cycle is RESTING, then PREPARING after prepareAds, PRELOADING after preloadPod,
     * and PLAYING after start. finishAd moves it back to PREPARING, ready for the next preloadPod.
     */
    protected enum State {RESTING, PREPARING, PRELOADING, PLAYING}

    public AdvertiserImplementationAbstractTest(int adDuration, Activity activity) {
        this.adDuration = adDuration;
        this.activity = activity;
    }

    /**
     * Sets the state on this object back to RESTING
     */
    public void reset() {
        Debug.get().log("AdvertiserImplementationAbstractTest, resetting state to RESTING");
        // Only state goes back. playlist and the control's values are left as they are.
        this.state = State.RESTING;
    }

    /**
     * When the AdvertiserImplementation.adMediaPlayerControl is started
     */
    private void onStart() {
        // A call in the wrong state is reported through the error handlers instead of thrown, so a
        // test sees the ADK's misuse as an ad error. The state does not change.
        if (state != State.PRELOADING) {
            adErrorExceptionHasValueChangeHandlers.fireEvent(new ValueChangeEvent<AdErrorException>(new AdErrorException(new IllegalStateException("ADK called adMediaPlayerControl.start() outside of ad plugin preload state"))));
        } else {
            Debug.get().info("AdvertiserImplementationAbstractTest Ad Plugin changing state to PLAYING");
            state = State.PLAYING;
            // Sets fixed ad values: position 0, fully buffered, no seeking either way, pausing
            // allowed.
            adMediaPlayerControl.setDuration(adDuration);
            adMediaPlayerControl.setCurrentPosition(0);
            adMediaPlayerControl.setBufferedPercentage(100);
            adMediaPlayerControl.setCanSeekForward(false);
            adMediaPlayerControl.setCanSeekBackward(false);
            adMediaPlayerControl.setCanPause(true);
            adPlaybackStateHasValueChangeHandlers.fireEvent(new ValueChangeEvent<AdPlaybackState>(new AdPlaybackState(null, new Playlist(), AdPlaybackState.State.ON_AD_POD_START)));
            // Runs after state becomes PLAYING, because the subclasses' finishAd accepts only
            // PLAYING.
            startMockProgress();
        }
    }

    /**
     * As per the AdvertiserImplementation Contract. This method asserts nothing.<br>
     * DOES NOT set the view into the current view hierarchy as the framework does
     */
    @Override
    public void setParentView(FrameLayout frameLayout) {
        return;
    }

    /**
     * As per the AdvertiserImplementation Contract. This method asserts that it is being called in the PREPARING state
     * and moves the plugin to the PRELOADING state
     *
     * @param inputClip
     */
    @Override
    public boolean preloadPod(Clip inputClip) {
        Debug.get().log("AdvertiserImplementationAbstractTest, preloadPod");
        if (state != State.PREPARING) {
            adErrorExceptionHasValueChangeHandlers.fireEvent(new ValueChangeEvent<AdErrorException>(new AdErrorException(new IllegalStateException("ADK called preloadPod outside of ad plugin PREPARING state, the state was " + state))));
        } else if (inputClip == null) {
            adErrorExceptionHasValueChangeHandlers.fireEvent(new ValueChangeEvent<AdErrorException>(new AdErrorException(new NullPointerException("ADK called preloadPod with null clip"))));
        } else if (inputClip.getClipIndex() >= playlist.getBaseClips().size()) {
            adErrorExceptionHasValueChangeHandlers.fireEvent(new ValueChangeEvent<AdErrorException>(new AdErrorException(new IllegalStateException("ADK called preloadPod with clip index outside range of prepared ads"))));
        } else {
            Debug.get().info("AdvertiserImplementationAbstractTest Ad Plugin changing state to PRELOADING");
            state = State.PRELOADING;
        }
        // Always false. The subclasses call this for its checks and return true themselves.
        return false;
    }

    /**
     * As per the AdvertiserImplementation Contract. This method asserts that it is being called in the RESTING state
     */
    @Override
    public void prepareAds(Playlist playlist) {
        Debug.get().log("AdvertiserImplementationAbstractTest, prepareAds");
        if (state != State.RESTING) {
            adErrorExceptionHasValueChangeHandlers.fireEvent(new ValueChangeEvent<AdErrorException>(new AdErrorException(new IllegalStateException("ADK calling prepareAds outside of ad plugin resting state"))));
        } else {
            this.playlist = playlist;
            Debug.get().info("AdvertiserImplementationAbstractTest Ad Plugin changing state to PREPARING");
            state = State.PREPARING;
        }
    }

    @Override
    public boolean isAdClip(Clip clip) {
        // Every clip is treated as an ad.
        return true;
    }

    @Override
    public boolean hasPlaybackView() {
        return true;
    }

    @Override
    public AdMediaPlayerControl asAdMediaPlayerControl() {
        return adMediaPlayerControl;
    }

    @Override
    public MediaController.MediaPlayerControl asMediaPlayerControl() {
        return adMediaPlayerControl;
    }

    protected abstract void startMockProgress();

    /**
     * Simulates an ad finishing it's normal finish behavior
     */
    protected abstract void finishAd();

    public int getAdDuration() {
        return adDuration;
    }
}
