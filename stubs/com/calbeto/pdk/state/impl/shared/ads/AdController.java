// Stand-in for the player SDK class AdController (outside code, not served).
package com.calbeto.pdk.state.impl.shared.ads;

import com.calbeto.event.HasValueChangeHandlers;
import com.calbeto.pdk.smil.api.shared.data.Playlist;
import com.calbeto.pdk.state.api.event.AdGroupFinish;

/** Plays the ads that belong before a chapter, and those after the last one. */
public interface AdController {
    void onPlay(Playlist playlist);

    boolean hasAds(int smilIndex);

    void onChapterChange(int smilIndex);

    void onFinish();

    HasValueChangeHandlers<AdGroupFinish> getAdGroupFinishHandler();
}
