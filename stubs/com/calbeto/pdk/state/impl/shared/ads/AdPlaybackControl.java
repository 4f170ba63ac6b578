// Stand-in for the player SDK class AdPlaybackControl (outside code, not served).
package com.calbeto.pdk.state.impl.shared.ads;

import com.calbeto.pdk.smil.api.shared.data.Clip;
import com.calbeto.pdk.smil.api.shared.data.Playlist;

import java.util.List;

/** Plays a group of ad clips through the advertiser implementations, then runs onDone. */
public interface AdPlaybackControl {
    void prepareAds(Playlist playlist);

    void playAds(List<Clip> adClips, Runnable onDone);
}
