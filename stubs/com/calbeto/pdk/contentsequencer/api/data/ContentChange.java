// Stand-in for the player SDK class ContentChange (outside code, not served).
package com.calbeto.pdk.contentsequencer.api.data;

import java.util.Set;

/** The contents that became current at a position of the sequence. */
public class ContentChange {
    private final Set<Content> contents;
    private final long changedAtPosition;
    private final boolean adjacentChapter;
    private final boolean seeking;

    public ContentChange(Set<Content> contents, long changedAtPosition, boolean adjacentChapter, boolean seeking) {
        this.contents = contents;
        this.changedAtPosition = changedAtPosition;
        this.adjacentChapter = adjacentChapter;
        this.seeking = seeking;
    }

    public Set<Content> getContents() {
        return contents;
    }

    public long getChangedAtPosition() {
        return changedAtPosition;
    }

    public boolean isAdjacentChapter() {
        return adjacentChapter;
    }

    public boolean isSeeking() {
        return seeking;
    }
}
