// Stand-in for the player SDK class HasPlaylistInfo (outside code, not served).
package com.calbeto.pdk.state.api;

import com.calbeto.pdk.smil.api.shared.data.Playlist;
import com.calbeto.pdk.state.api.data.PlaylistInfo;

public interface HasPlaylistInfo {
    PlaylistInfo getPlaylistInfo();

    void update(Playlist playlist);

    Long getDelayedSeek();

    void updateDelayedSeek(long delayedSeek);
}
