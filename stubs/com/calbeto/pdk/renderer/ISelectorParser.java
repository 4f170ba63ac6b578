// Stand-in for the player SDK class ISelectorParser (outside code, not served).
package com.calbeto.pdk.renderer;

import com.calbeto.pdk.smil.api.shared.data.Playlist;

/** Parses a release's SMIL text and reports the playlist. */
public interface ISelectorParser {
    void parseAsync(String xml, String releaseUrl, ICallback callback);

    interface ICallback {
        void onComplete(Playlist playlist);

        void onFail(Playlist playlist);
    }
}
