// Stand-in for the player SDK class AdvertiserImplementationShared (outside code, not served).
package com.calbeto.pdk.ads.api;

import com.calbeto.event.HandlerRegistration;
import com.calbeto.event.ValueChangeHandler;
import com.calbeto.pdk.smil.api.shared.data.Clip;
import com.calbeto.pdk.smil.api.shared.data.Playlist;

public interface AdvertiserImplementationShared {
    HandlerRegistration addEventListener(ValueChangeHandler<AdPlaybackState> handler);

    HandlerRegistration addErrorListener(ValueChangeHandler<AdErrorException> handler);

    void prepareAds(Playlist playlist);

    boolean preloadPod(Clip clip);

    boolean isAdClip(Clip clip);

    boolean hasPlaybackView();

    String getId();
}
