// Stand-in for the player SDK class ControlPlayback (outside code, not served).
package com.calbeto.playback.api;

import com.calbeto.pdk.smil.api.shared.data.Playlist;

public interface ControlPlayback {
    void load(Playlist playlist);

    void stopPlayback();
}
