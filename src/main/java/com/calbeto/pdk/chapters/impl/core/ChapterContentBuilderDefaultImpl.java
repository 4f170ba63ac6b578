package com.calbeto.pdk.chapters.impl.core;

import com.calbeto.event.ValueChangeEvent;
import com.calbeto.pdk.chapters.api.ChapterContentBuilder;
import com.calbeto.pdk.contentsequencer.api.data.Content;
import com.calbeto.pdk.error.api.HasPlayerExceptionListener;
import com.calbeto.pdk.error.api.PlayerException;
import com.calbeto.pdk.smil.api.shared.data.BaseClip;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * A default implementation for the chapter content builder.
 * 
 */
public class ChapterContentBuilderDefaultImpl implements ChapterContentBuilder {
    private final BaseClipParser baseClipParser = new BaseClipParser();
    private HasPlayerExceptionListener hasPlayerExceptionListener;

    @Inject
    public ChapterContentBuilderDefaultImpl(HasPlayerExceptionListener hasPlayerExceptionListener) {
        this.hasPlayerExceptionListener = hasPlayerExceptionListener;
    }

    @Override
    public List<Content> build(List<BaseClip> baseClips) {
        List<Content> list;
        try {
            list = trimAdjustContent(
                baseClipParser.makeMediaDataList(baseClips)
            );
        } catch (MalformedURLException failure) {
            hasPlayerExceptionListener.fireEvent(new ValueChangeEvent<PlayerException>(new PlayerException(failure, 0, 0)));
            list = new ArrayList<Content>();
        }
        return list;
    }

    /**
     * Flattens the set of media data list read in from SMIL. This basically adjusts the values of given media data entries.
     * 
     * @param mediaDataList
     *            The collection of parsed media data items
     * @return The adjusted collection of media data items
     */
    List<Content> trimAdjustContent(final List<Content> mediaDataList) {
        // Lays the scenes end to end on one timeline from 0, keeping each one's length. Scenes
        // 10000–40000 and 0–20000 become 0–30000 and 30000–50000.
        List<Content> adjustedContent = new ArrayList<Content>();

        long previousEndTime = 0;

        for (Content mediaData : mediaDataList) {
            long thisEndTime = (mediaData.getEndTime() - mediaData.getStartTime()) + previousEndTime;
            // The scene's own start and end are carried along so the original media offsets are
            // kept.
            adjustedContent.add(new Content(previousEndTime, thisEndTime, mediaData.getStartTime(),
                    mediaData.getEndTime(), mediaData.getSmilIndex(), mediaData.getMediaURI(),
                    mediaData.isEndTimeNeedsDurationAdjust()));
            previousEndTime = thisEndTime;
        }
        return adjustedContent;
    }
}
