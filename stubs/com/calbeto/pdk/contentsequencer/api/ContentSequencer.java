// Stand-in for the player SDK class ContentSequencer (outside code, not served).
package com.calbeto.pdk.contentsequencer.api;

import com.calbeto.event.HasValueChangeHandlers;
import com.calbeto.pdk.contentsequencer.api.data.Content;
import com.calbeto.pdk.contentsequencer.api.data.ContentChange;
import com.calbeto.pdk.contentsequencer.api.data.Sequence;

import java.util.Set;

public interface ContentSequencer {
    void setSequence(Sequence sequence) throws NullPointerException, IllegalArgumentException;

    Sequence getSequence();

    ContentChange update(long progress) throws IllegalArgumentException;

    ContentChange seek(long position) throws IllegalArgumentException;

    void adjust(long progress);

    void adjustDuration(long duration);

    long getDuration();

    long getPosition();

    Set<Content> getCurrentContent();

    Set<Content> findContentAtAbsolutePosition(long position);

    Set<Content> findNewContentAtPosition(long position);

    Content findNearestContentAfterAbsolutePosition(long position);

    Content findNearestContentBeforeAbsolutePosition(long position);

    HasValueChangeHandlers<ContentChange> getContentChangeHandler();
}
