// Stand-in for the player SDK class ContentMonitor (outside code, not served).
package com.calbeto.pdk.chapters.api;

import com.calbeto.event.HasValueChangeHandlers;
import com.calbeto.pdk.chapters.api.data.ChapterChange;
import com.calbeto.pdk.contentsequencer.api.data.Content;
import com.calbeto.pdk.contentsequencer.api.data.ContentChange;

import java.net.MalformedURLException;
import java.util.List;

public interface ContentMonitor {
    ContentChange play(List<Content> content) throws MalformedURLException, NullPointerException, IllegalArgumentException;

    void update(long currentTime) throws IllegalArgumentException;

    void updateDuration(long duration);

    ContentChange seek(long seekPosition) throws IllegalArgumentException;

    long getPlaybackPosition(long currentTime);

    ChapterChange getCurrentChapter();

    void reset();

    HasValueChangeHandlers<ChapterChange> getSeekHandler();
}
