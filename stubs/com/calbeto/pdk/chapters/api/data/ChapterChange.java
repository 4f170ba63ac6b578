// Stand-in for the player SDK class ChapterChange (outside code, not served).
package com.calbeto.pdk.chapters.api.data;

import com.calbeto.pdk.contentsequencer.api.data.Content;

/** A change of chapter: the content now playing and where the change happened. */
public class ChapterChange {
    private final Content content;
    private final long changePosition;
    private final boolean adjacentChapter;
    private final boolean seeking;

    public ChapterChange(Content content, long changePosition, boolean adjacentChapter, boolean seeking) {
        this.content = content;
        this.changePosition = changePosition;
        this.adjacentChapter = adjacentChapter;
        this.seeking = seeking;
    }

    public Content getContent() {
        return content;
    }

    public long getChangePosition() {
        return changePosition;
    }

    public boolean isAdjacentChapter() {
        return adjacentChapter;
    }

    public boolean isSeeking() {
        return seeking;
    }
}
