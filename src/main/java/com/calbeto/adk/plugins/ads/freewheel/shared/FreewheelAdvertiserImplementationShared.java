/*
 * Base FreeWheel advertiser that recognises ad clips by URL host and keeps a PlaylistAdUtil for
 * the last prepared playlist. Pod preloading and having a playback view are always reported as
 * true.
 */
package com.calbeto.adk.plugins.ads.freewheel.shared;

import com.calbeto.pdk.ads.impl.core.AdvertiserImplementationAbstract;
import com.calbeto.pdk.ads.impl.core.PlaylistAdUtil;
import com.calbeto.pdk.smil.api.shared.data.Clip;
import com.calbeto.pdk.smil.api.shared.data.Playlist;

import java.net.MalformedURLException;
import java.net.URL;

public class FreewheelAdvertiserImplementationShared extends AdvertiserImplementationAbstract {

    protected PlaylistAdUtil adUtil;

    @Override
    public boolean preloadPod(Clip nextClip) {
        return true;
    }

    @Override
    public void prepareAds(Playlist playlist) {
        // Replaced on every prepareAds call; it stays null until the first one.
        adUtil = new PlaylistAdUtil(playlist);
    }

    @Override
    public boolean isAdClip(Clip clip) {
        boolean result = false;
        try {
            URL clipURL = new URL(clip.getURL());
            String host = clipURL.getHost();
            if (host != null) {
                // Matching ignores case, so "ads.FreeWheel.TV" counts as an ad. Relative or
                // unparsable URLs leave the result false.
                result = host.toLowerCase().endsWith("freewheel.tv");
            }
        } catch (MalformedURLException e) { /* fall through */}
        return result;
    }

    @Override
    public boolean hasPlaybackView() {
        return true;
    }

    @Override
    public String getId() {
        // Using the runtime class name gives each subclass its own id.
        return getClass().getName();
    }
}
