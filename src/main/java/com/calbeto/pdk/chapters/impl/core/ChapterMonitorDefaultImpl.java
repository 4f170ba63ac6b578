/*
 * Maps absolute playback times from a media player onto chapter Content held by a
 * ContentSequencer, and relays the sequencer's content changes as ChapterChange events. play loads
 * a list of content into the sequencer as one track, remembers the first item's media URL, and
 * seeks to that item's start. After that, seek, getCurrentChapter, getPlaybackPosition and the
 * change listener only consider content whose media URL equals that remembered URL. update turns
 * successive playback times into elapsed deltas for the sequencer, measured from
 * lastPlaybackCurrentTime, which play, seek and reset set back to -1. When the playlist info
 * reports isSSA and no chapter covers the current time, update instead moves the sequencer to the
 * nearest chapter boundary.
 */
package com.calbeto.pdk.chapters.impl.core;

import com.calbeto.event.HasValueChangeHandlers;
import com.calbeto.event.HasValueChangeHandlersTrait;
import com.calbeto.event.ValueChangeEvent;
import com.calbeto.event.ValueChangeHandler;
import com.calbeto.pdk.chapters.api.ContentMonitor;
import com.calbeto.pdk.chapters.api.data.ChapterChange;
import com.calbeto.pdk.contentsequencer.api.ContentSequencer;
import com.calbeto.pdk.contentsequencer.api.data.Content;
import com.calbeto.pdk.contentsequencer.api.data.ContentChange;
import com.calbeto.pdk.contentsequencer.api.data.Sequence;
import com.calbeto.pdk.contentsequencer.api.data.Track;
import com.calbeto.pdk.state.api.HasPlaylistInfo;
import com.calbeto.util.log.debug.Debug;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * This implementation is based largely on how the
 * {@link com.calbeto.pdk.contentsequencer.api.ContentSequencer} works,
 * whereby the settings accepted are actually interpreted by the ContentSequencer
 * and the ChapterChange values are based upon the resulting ContentChange
 * events.
 */
public class ChapterMonitorDefaultImpl implements ContentMonitor {

    private final HasPlaylistInfo hasPlaylistInfo;

    private final ContentSequencer contentSequencer;

    /**
     * Set only by play, from the first content item. While it is null, no content matches, so no
     * ChapterChange events fire and position lookups return -1.
     */
    private URL currentMediaURI;

    /**
     * Listeners obtained through getSeekHandler receive the events fired by the listener that the
     * constructor registers.
     */
    private final HasValueChangeHandlers<ChapterChange> chapterSeekHandler = new HasValueChangeHandlersTrait<ChapterChange>();

    // last time in milliseconds value passed into
    // {@link this.update(long)}.
    private long lastPlaybackCurrentTime = -1;

    // most recently passed in seek destination, if any, in milliseconds
    // holds as long as {@link this.update(long)} Proceeding from seek.
    private long lastSeekDestination = -1;

    /**
     * The listener registered here forwards at most one ChapterChange per ContentChange: the first
     * content whose URL matches currentMediaURI. It copies the change position and the adjacent
     * and seeking flags unchanged.
     */
    @Inject
    public ChapterMonitorDefaultImpl(ContentSequencer contentSequencer, HasPlaylistInfo hasPlaylistInfo) {
        this.hasPlaylistInfo = hasPlaylistInfo;
        Debug.get().log("ChapterMonitorDefaultImpl, new ChapterMonitorDefaultImpl()");
        this.contentSequencer = contentSequencer;

        contentSequencer.getContentChangeHandler().addValueChangeHandler(new ValueChangeHandler<ContentChange>() {
            public void onValueChange(ValueChangeEvent<ContentChange> event) {
                for (Content content : event.getValue().getContents()) {
                    if (content.getMediaURI().equals(currentMediaURI)) {
                        Debug.get().log("ChapterMonitorDefaultImpl, new chapter at: " + content.getStartTime() + ", " + content.getAbsoluteStartTime());
                        chapterSeekHandler.fireEvent(new ValueChangeEvent<ChapterChange>(
                                new ChapterChange(content, event.getValue().getChangedAtPosition(), event.getValue().isAdjacentChapter(), event.getValue().isSeeking())));
                        break;
                    }
                }
            }
        });
    }

    /**
     * {@inheritDoc}
     * <p>
     * This implementation fires a <code>ChapterChange</code> event to indicate
     * which {@link com.calbeto.pdk.contentsequencer.api.data.Content}
     * object has the current adjusted starting offset time, if there is at
     * least one chapter included in the passed in <code>List</code> of content.
     */
    @Override
    public ContentChange play(List<Content> content) throws MalformedURLException, NullPointerException, IllegalArgumentException {
        // An empty list returns null and leaves the sequencer and currentMediaURI untouched; only
        // the baseline is cleared.
        lastPlaybackCurrentTime = -1;
        ContentChange contentChange = null;

        if (!content.isEmpty()) {
            // All items go into a single Track of a fresh Sequence. setSequence runs before seek
            // so that the seek below queries the new sequence.
            Sequence sequence = new Sequence();
            Track track = new Track();
            track.addContent(content);
            sequence.addTrack(track);
            contentSequencer.setSequence(sequence);

            Content c = content.get(0);
            currentMediaURI = c.getMediaURI();
            // seek throws IllegalArgumentException if the first item's start time is negative or
            // not below the sequencer's duration.
            contentChange = seek(c.getStartTime());
        }

        return contentChange;
    }

    @Override
    public long getPlaybackPosition(long currentTime) {
        // Returns -1 when no content lies at currentTime, when the sequencer has no current
        // content, when currentMediaURI is null, or when no current content matches the URL.
        long result = -1L;

        // This absolute lookup only acts as a gate; the position itself is computed from the
        // sequencer's current content.
        Set<Content> content = contentSequencer.findContentAtAbsolutePosition(currentTime);
        if (content.isEmpty()) {
            Debug.get().log("ChapterMonitorDefaultImpl, getPlaybackPosition: no content for position: " + currentTime);
        } else {
            Set<Content> currentContent = contentSequencer.getCurrentContent();

            if (currentContent.isEmpty()) {
                Debug.get().log("ChapterMonitorDefaultImpl, getPlaybackPosition: no content for position: " + currentTime);
            } else if (currentMediaURI != null) {
                boolean found = false;
                for (Content c : currentContent) {
                    if (c.getMediaURI().equals(currentMediaURI)) {
                        found = true;
                        // Converts the absolute time into a time within the media. For example,
                        // start 30000, absolute start 100000 and currentTime 105000 give 30000 +
                        // 5000 = 35000. Any result below -1 is clamped to -1.
                        long delta = currentTime - c.getAbsoluteStartTime();
                        result = c.getStartTime() + delta;
                        if (result < -1L) {
                            result = -1L;
                        }
                        Debug.get().log("ChapterMonitorDefaultImpl, getPlaybackPosition, currentTime: " + currentTime);
                        Debug.get().log("ChapterMonitorDefaultImpl, getPlaybackPosition, currentChapter: " + c.getStartTime() + " - " + c.getEndTime() + " (" + c.getAbsoluteStartTime() + " - " + c.getAbsoluteEndTime() + ")");
                        Debug.get().log("ChapterMonitorDefaultImpl, getPlaybackPosition, returning: " + result);
                        break;
                    }
                }
                if (!found) {
                    Debug.get().log("ChapterMonitorDefaultImpl, getPlaybackPosition: no matching url (" + currentMediaURI + ") for content at position: " + currentTime);
                }
            } else {
                Debug.get().log("ChapterMonitorDefaultImpl, getPlaybackPosition: no content because currentMediaURI is null");
            }
        }
        return result;
    }

    @Override
    public ContentChange seek(long seekPosition) throws IllegalArgumentException {
        Debug.get().log("ChapterMonitorDefaultImpl, seek to: " + seekPosition);

        // Valid positions lie in [0, duration). With a duration of 60000, 59999 is accepted and
        // 60000 throws.
        if (seekPosition < 0) {
            throw new IllegalArgumentException("seek(" + seekPosition + ") less than zero");
        } else if (seekPosition >= contentSequencer.getDuration()) {
            throw new IllegalArgumentException("seek(" + seekPosition + ") greater than " + contentSequencer.getDuration());
        }

        // reset previous offsets
        lastPlaybackCurrentTime = -1;
        long newPosition = -1;
        Set<Content> content = contentSequencer.findNewContentAtPosition(seekPosition);

        // The absolute target is absoluteStart + (seekPosition - startTime). For example, start
        // 30000, absolute start 100000 and a seek to 32000 give 102000. If no returned item
        // matches the URL, newPosition stays -1.
        if (!content.isEmpty()) {
            for (Content c : content) {
                if (c.getMediaURI().equals(currentMediaURI)) {
                    long delta = seekPosition - c.getStartTime();
                    newPosition = c.getAbsoluteStartTime() + delta;
                    reset();
                    Debug.get().log("ChapteredMediaPlayerControl, seek, new chapter at: " + seekPosition + " (" + newPosition + ")");
                    break;
                }
            }
        } else {
            // This runs before contentSequencer.seek, so the fallback uses the chapter that was
            // current before the seek. It throws if no current chapter matches the URL.
            ChapterChange currentChapter = getCurrentChapter();

            if (currentChapter == null) {
                throw new IllegalArgumentException("seek(" + seekPosition + ") found no chapters");
            } else {
                long delta = seekPosition - currentChapter.getContent().getStartTime();
                newPosition = currentChapter.getContent().getAbsoluteStartTime() + delta;
                Debug.get().log("ChapteredMediaPlayerControl, seek, within chapter to: " + seekPosition + " for absolute position " + newPosition);
            }
        }
        // update uses this to detect the first playback time that differs from the seek target.
        lastSeekDestination = newPosition;
        // The returned change keeps the sequencer's contents and flags but replaces the changed
        // position with the computed absolute target, which may be -1.
        ContentChange rawChange = contentSequencer.seek(seekPosition);
        return new ContentChange(rawChange.getContents(), newPosition, rawChange.isAdjacentChapter(), rawChange.isSeeking());
    }

    @Override
    public ChapterChange getCurrentChapter() {
        // Returns the first current content whose URL matches, with position 0 and both flags
        // false. Returns null if nothing matches or currentMediaURI is null.
        ChapterChange result = null;
        Set<Content> currentContent = contentSequencer.getCurrentContent();

        for (Content content : currentContent) {
            if (content.getMediaURI().equals(currentMediaURI)) {
                result = new ChapterChange(content, 0, false, false);
                break;
            }
        }
        return result;
    }

    @Override
    public void reset() {
        // Only the elapsed-time baseline is cleared; lastSeekDestination keeps its value.
        Debug.get().log("ChapterMonitorDefaultImpl, reset lastPlaybackCurrentTime from: " + lastPlaybackCurrentTime);
        lastPlaybackCurrentTime = -1;
    }

    @Override
    public void update(long currentTime) throws IllegalArgumentException {
        if (hasPlaylistInfo.getPlaylistInfo().isSSA() &&
                contentSequencer.findContentAtAbsolutePosition(currentTime).isEmpty()) {
            Debug.get().log("ChapterMonitorDefaultImpl, update, no chapters in range of current time: " + currentTime);
            // First tries to move to the start of the nearest later chapter. progress is that
            // chapter's startTime minus the sequencer position. For example, position 10000 and
            // start 12000 give update(2000); a negative value goes to adjust instead.
            Content nearestContentToPlayback = contentSequencer.findNearestContentAfterAbsolutePosition(currentTime);
            if (nearestContentToPlayback != null) {
                long progress = nearestContentToPlayback.getStartTime() - contentSequencer.getPosition();
                Debug.get().log("ChapterMonitorDefaultImpl, update, setting current time to " + nearestContentToPlayback.getAbsoluteStartTime() + ", progress: " + progress);
                if (progress > 0) {
                    contentSequencer.update(progress);
                }
                if (progress < 0) {
                    contentSequencer.adjust(progress);
                }
                // The baseline becomes the chapter's absolute start, so the next update measures
                // elapsed time from that boundary.
                lastPlaybackCurrentTime = nearestContentToPlayback.getAbsoluteStartTime();
            } else {
                // With no later chapter, the sequencer moves to the end of the nearest earlier
                // chapter. A forward move is followed by one more millisecond, which places the
                // position past endTime.
                nearestContentToPlayback = contentSequencer.findNearestContentBeforeAbsolutePosition(currentTime);
                if (nearestContentToPlayback != null) {
                    long progress = nearestContentToPlayback.getEndTime() - contentSequencer.getPosition();
                    Debug.get().log("ChapterMonitorDefaultImpl, update, setting current time to " + nearestContentToPlayback.getAbsoluteEndTime() + ", progress: " + progress);
                    if (progress > 0) {
                        contentSequencer.update(progress);
                        contentSequencer.update(1L);
                    }
                    if (progress < 0) {
                        contentSequencer.adjust(progress);
                    }
                    lastPlaybackCurrentTime = nearestContentToPlayback.getAbsoluteEndTime();
                } else {
                    // No chapter exists on either side, so only the baseline follows currentTime.
                    lastPlaybackCurrentTime = currentTime;
                }
            }
        } else {
            long elapsed = 0;
            // Elapsed is zero on the first update after play, seek or reset. Otherwise it is the
            // difference between calls: a baseline of 5000 and currentTime 5250 give update(250).
            if (lastPlaybackCurrentTime < 0) {
                elapsed = 0;
            } else {
                elapsed = currentTime - lastPlaybackCurrentTime;
            }
            Debug.get().log("ChapterMonitorDefaultImpl, update: " + currentTime + ", " + lastPlaybackCurrentTime + ", " + elapsed);

            // The seek marker is cleared on the first time that differs from it. Only at that
            // moment is a backward step passed to adjust. At any other time, a negative elapsed
            // value just moves the baseline.
            if (lastSeekDestination != -1 && lastSeekDestination != currentTime) {
                lastSeekDestination = -1;
                if (elapsed < 0) {
                    contentSequencer.adjust(elapsed);
                }
            }
            // The baseline is stored before the sequencer is advanced, so only positive elapsed
            // values are forwarded.
            lastPlaybackCurrentTime = currentTime;
            if (elapsed > 0) {
                contentSequencer.update(elapsed);
            }
        }
    }

    @Override
    public HasValueChangeHandlers<ChapterChange> getSeekHandler() {
        return chapterSeekHandler;
    }

    @Override
    public void updateDuration(long duration) {
        // Delegates directly to the sequencer; no field here changes.
        contentSequencer.adjustDuration(duration);
    }
}
