// Stand-in for the player SDK class PlayerStateData (outside code, not served).
package com.calbeto.pdk.state.api;

import com.calbeto.pdk.smil.api.shared.data.Playlist;
import com.calbeto.pdk.state.api.event.PlayerChapterChangeData;

/** What an input to the player state carries. */
public class PlayerStateData {
    private Playlist playlist;
    private Boolean paused;
    private int SMILIndex = -1;
    private boolean ended;
    private PlayerChapterChangeData playerChapterChangeData;

    public Playlist getPlaylist() {
        return playlist;
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    public Boolean getPaused() {
        return paused;
    }

    public void setPaused(Boolean paused) {
        this.paused = paused;
    }

    public int getSMILIndex() {
        return SMILIndex;
    }

    public void setSMILIndex(int SMILIndex) {
        this.SMILIndex = SMILIndex;
    }

    public boolean isEnded() {
        return ended;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    public PlayerChapterChangeData getPlayerChapterChangeData() {
        return playerChapterChangeData;
    }

    public void setPlayerChapterChangeData(PlayerChapterChangeData playerChapterChangeData) {
        this.playerChapterChangeData = playerChapterChangeData;
    }
}
