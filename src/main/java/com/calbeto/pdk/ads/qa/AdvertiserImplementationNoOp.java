/*
 * Acts as an advertiser implementation that serves no ads. preloadPod reports false, and
 * prepareAds and setParentView do nothing. Both player-control views return one replaceable
 * AdMediaPlayerControl, which starts as a MediaPlayerControlTestImpl.
 */
package com.calbeto.pdk.ads.qa;

import android.widget.FrameLayout;
import android.widget.MediaController;

import com.calbeto.adk.lifecycle.Lifecycle;
import com.calbeto.pdk.ads.api.AdMediaPlayerControl;
import com.calbeto.pdk.ads.api.AdvertiserImplementation;
import com.calbeto.pdk.ads.impl.core.AdvertiserImplementationAbstract;
import com.calbeto.pdk.ads.qa.lifecycle.NoOpLifecycle;
import com.calbeto.pdk.smil.api.shared.data.Clip;
import com.calbeto.pdk.smil.api.shared.data.Playlist;

/**
 * No op implementation of AdvertiserImplementation. To be used in non-ads
 * scenarios.
 */
public class AdvertiserImplementationNoOp extends AdvertiserImplementationAbstract implements
        AdvertiserImplementation 
{
    /**
     * asAdMediaPlayerControl and asMediaPlayerControl both return this one object, so
     * setAdMediaPlayerControl changes what both views return.
     */
    private AdMediaPlayerControl adMediaPlayerControl = new MediaPlayerControlTestImpl();
    
    @Override
    public boolean preloadPod(final Clip clip) {
        return false;
    }

    @Override
    public void prepareAds(final Playlist playlist) {
        // no op
    }

    @Override
    public boolean isAdClip(final Clip clip) {
        // Returns true for any clip, whatever its content.
        return true;
    }

    @Override
    public boolean hasPlaybackView() {
        return true;
    }

    @Override
    public String getId() {
        // The fully qualified class name serves as the id, so every instance reports the same id.
        return getClass().getName();
    }

    @Override
    public AdMediaPlayerControl asAdMediaPlayerControl() {
        return adMediaPlayerControl;
    }

    @Override
    public MediaController.MediaPlayerControl asMediaPlayerControl() {
        return adMediaPlayerControl;
    }

    public void setAdMediaPlayerControl(final AdMediaPlayerControl adMediaPlayerControl) {
        this.adMediaPlayerControl = adMediaPlayerControl;    
    }

    @Override
    public Lifecycle getLifecycle() {
        // Each call builds a new NoOpLifecycle, whose destroy does nothing.
        return new NoOpLifecycle();
    }

    @Override
    public void setParentView(final FrameLayout parentView) {
        // no op          
    }

}
