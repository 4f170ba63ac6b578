// Stand-in for the player SDK class PlaylistInfo (outside code, not served).
package com.calbeto.pdk.state.api.data;

/** What playback needs to know of a playlist: whether its ads play inside the content stream. */
public class PlaylistInfo {
    private final boolean ssa;
    private final boolean firstAdSSA;
    private final boolean lastAdSSA;
    private final int firstChapterIdx;

    public PlaylistInfo(boolean ssa, boolean firstAdSSA, boolean lastAdSSA, int firstChapterIdx) {
        this.ssa = ssa;
        this.firstAdSSA = firstAdSSA;
        this.lastAdSSA = lastAdSSA;
        this.firstChapterIdx = firstChapterIdx;
    }

    public boolean isSSA() {
        return ssa;
    }

    public boolean isFirstAdSSA() {
        return firstAdSSA;
    }

    public boolean isLastAdSSA() {
        return lastAdSSA;
    }

    public int getFirstChapterIdx() {
        return firstChapterIdx;
    }
}
