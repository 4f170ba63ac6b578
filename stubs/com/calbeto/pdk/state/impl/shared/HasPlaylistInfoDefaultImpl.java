// Stand-in for the player SDK class HasPlaylistInfoDefaultImpl (outside code, not served).
package com.calbeto.pdk.state.impl.shared;

import com.calbeto.pdk.smil.api.shared.data.Playlist;
import com.calbeto.pdk.state.api.HasPlaylistInfo;
import com.calbeto.pdk.state.api.data.PlaylistInfo;
import com.calbeto.pdk.state.impl.shared.player.contentutil.PlaylistInfoBuilder;

/** Keeps the current playlist's info and a seek that waits for playback, -1 for none. */
public class HasPlaylistInfoDefaultImpl implements HasPlaylistInfo {
    private final PlaylistInfoBuilder playlistInfoBuilder = new PlaylistInfoBuilder();
    private PlaylistInfo playlistInfo = new PlaylistInfo(false, false, false, -1);
    private Long delayedSeek = -1L;

    @Override
    public synchronized PlaylistInfo getPlaylistInfo() {
        return playlistInfo;
    }

    @Override
    public synchronized void update(Playlist playlist) {
        playlistInfo = playlistInfoBuilder.makeInfo(playlist);
    }

    @Override
    public synchronized Long getDelayedSeek() {
        return delayedSeek;
    }

    @Override
    public synchronized void updateDelayedSeek(long delayedSeek) {
        this.delayedSeek = delayedSeek;
    }
}
