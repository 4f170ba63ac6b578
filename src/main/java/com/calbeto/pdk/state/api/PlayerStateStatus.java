package com.calbeto.pdk.state.api;

import com.calbeto.pdk.smil.api.shared.data.Playlist;

/**
 * This class represents the overall state of the playlist.  It identifies when all playback is complete
 * and also identifies the current chapter
 * 
 */
public class PlayerStateStatus {
    /**
     * Immutable snapshot. isPausedCache is copied when the status is built and does not follow
     * later pause changes.
     */
    public PlayerStateStatus(State state, Playlist playlist, int clipIndex, boolean isPausedCache) {
        this.state = state;
        this.playlist = playlist;
        this.clipIndex = clipIndex;
        this.isPausedCache = isPausedCache;
    }

    public enum State {
        CONTENT_PLAYBACK_COMPLETE, CONTENT_PLAYBACK_START, RELEASE_PLAYBACK_COMPLETE
    }

    private final State state;
    private final Playlist playlist;
    private final int clipIndex;
    private final boolean isPausedCache;

    public State getState() {
        return state;
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    public int getClipIndex() {
        return clipIndex;
    }

    public boolean isPausedCache() {
        return isPausedCache;
    }
}
