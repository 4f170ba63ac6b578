package com.calbeto.pdk.contentsequencer.impl.core;

import com.calbeto.event.HasValueChangeHandlers;
import com.calbeto.event.HasValueChangeHandlersTrait;
import com.calbeto.event.ValueChangeEvent;
import com.calbeto.pdk.contentsequencer.api.ContentSequencer;
import com.calbeto.pdk.contentsequencer.api.data.Content;
import com.calbeto.pdk.contentsequencer.api.data.ContentChange;
import com.calbeto.pdk.contentsequencer.api.data.Sequence;
import com.calbeto.pdk.contentsequencer.api.data.Track;
import com.calbeto.util.log.debug.Debug;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Tracks a playback position over a stored Sequence. On each move it reports only the content that
 * became active since the last reported set, and fires a ContentChange to handlers when that set
 * changes.
 */
public class ContentSequencerDefaultImpl implements ContentSequencer {
    private final HasValueChangeHandlers<ContentChange> contentHasValueChangeHandlers = new HasValueChangeHandlersTrait<ContentChange>();
    private final SequenceInspector sequenceInspector = new SequenceInspector();
    private final ContentQuery contentQuery = new ContentQuery();
    private Sequence sequence = new Sequence();
    private Set<Content> lastChangedContent = new LinkedHashSet<Content>();
    private long position;
    private long duration;
    /**
     * -1 means no adjust is in progress. Otherwise this holds the position from the last adjust(),
     * and content changes are held back until position reaches it again.
     */
    private long lastPositionBeforeAdjustedTime = -1;
    private boolean endTimeNeedsDurationAdjust = false;

    /**
     * Inspection runs before any field is assigned, so if it throws, the previous sequence and
     * state are kept. A null srcSequence throws NullPointerException in the logging loop.
     */
    @Override
    public void setSequence(Sequence srcSequence) throws NullPointerException, IllegalArgumentException {
        Debug.get().log("ContentSequencerDefaultImpl, setSequence:");

        for (Track track : srcSequence.getTracks()) {

            for (Content content : track.getContents()) {

                Debug.get().log("ContentSequencerDefaultImpl, setSequence, content: "
                        + content.getMediaURI() + ", "
                        + content.getAbsoluteStartTime() + ", "
                        + content.getAbsoluteEndTime() + ", "
                        + content.getStartTime() + ", "
                        + content.getEndTime());
            }

        }

        // verify the sequence is valid
        SequenceInspectorReport sequenceInspectorReport = sequenceInspector.inspect(srcSequence);

        // set necessary data from report
        duration = sequenceInspectorReport.getSequenceDuration();
        // Kept so adjustDuration rebuilds the sequence at most once per setSequence;
        // adjustDuration clears it on its first call.
        endTimeNeedsDurationAdjust = sequenceInspectorReport.endTimeNeedsDurationAdjust();
        position = 0;
        lastPositionBeforeAdjustedTime = -1;

        // save a copy of the sequence
        sequence = new Sequence(srcSequence);

        // once we set a sequence we need to reset some properties or they will be retained across element usage
        lastChangedContent = new LinkedHashSet<Content>();
    }

    /**
     * Shifts the end of every flagged content by the gap between the given and computed durations.
     * For example, computed 60000 and given 65000 give delta 5000, so an end of 60000 becomes
     * 65000. Rebuilt content gets false as its last argument, and other content is reused as is.
     * Position is left unchanged.
     */
    @Override
    public void adjustDuration(long duration) {
        if (endTimeNeedsDurationAdjust) {
            endTimeNeedsDurationAdjust = false;

            long delta = duration - this.duration;

            Sequence newSequence = new Sequence();
            for (Track track : sequence.getTracks()) {
                Track newTrack = new Track();
                newSequence.addTrack(newTrack);
                for (Content content : track.getContents()) {
                    if (content.isEndTimeNeedsDurationAdjust() && delta != 0) {

                        Content newContent = new Content(content.getStartTime(), content.getEndTime() + delta, content.getAbsoluteStartTime(), content.getAbsoluteEndTime() + delta, content.getSmilIndex(), content.getMediaURI(), false);

                        newTrack.addContent(newContent);

                    } else {
                        newTrack.addContent(content);
                    }
                }

            }

            SequenceInspectorReport sequenceInspectorReport = sequenceInspector.inspect(newSequence);

            this.duration = sequenceInspectorReport.getSequenceDuration();
            sequence = newSequence;

        }
    }

    @Override
    public Sequence getSequence() {
        return sequence;
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public ContentChange seek(long position) throws IllegalArgumentException {
        Debug.get().log("ContentSequencerDefaultImpl, seek: position: " + position);

        // reset our adjust if we seek during that period
        lastPositionBeforeAdjustedTime = -1;

        return process(position, true);
    }

    /**
     * Bounds are checked before any state changes, so a rejected position leaves position
     * untouched. Only a changed set fires an event and replaces the current set; otherwise an
     * empty change is returned.
     */
    private ContentChange process(long position, boolean isSeeking) throws IllegalArgumentException {

        // check bounds
        if (position > duration) {
            Debug.get().log("ContentSequencerDefaultImpl, process: position " + position + " position past duration " + duration);
            throw new IllegalArgumentException("position past duration");
        } else if (position < 0) {
            Debug.get().log("ContentSequencerDefaultImpl, process: position " + position + " before zero");
            throw new IllegalArgumentException("position before zero");
        }

        Debug.get().log("ContentSequencerDefaultImpl, process: position " + this.position + " --> " + position);

        this.position = position;

        Set<Content> newChangedContent = new LinkedHashSet<Content>();

        // for each track search for and add any content at each track that has given position
        for (Track track : sequence.getTracks()) {
            contentQuery.findContentAtPosition(newChangedContent, position, track.getContents());
        }

        // determine what new content was found at the given position

        ContentChange contentChange;
        // Compared as sets, so the same content found in a different order counts as unchanged.
        if (!newChangedContent.equals(lastChangedContent)) {
            //check if we are doing an adjust
            if (lastPositionBeforeAdjustedTime != -1) {
                // make sure we advance past the required position before unsetting this flag
                if (position < lastPositionBeforeAdjustedTime) {
                    Debug.get().log("ContentSequencerDefaultImpl, process: recovering from time adjust, ignoring new chapter");
                    // lastChangedContent is kept here, so the next call still compares against the
                    // set from before the adjust.
                    return new ContentChange(new LinkedHashSet<Content>(), position, false, isSeeking);
                } else {
                    Debug.get().log("ContentSequencerDefaultImpl, process: recovered from time adjust");

                    lastPositionBeforeAdjustedTime = -1;
                }

            }

            // From here the set holds only content that was not active before. The full set found
            // at this position becomes lastChangedContent, so content that stayed active remains
            // in the current set.
            Set<Content> foundContent = new LinkedHashSet<Content>(newChangedContent);
            newChangedContent.removeAll(lastChangedContent);

            // determine if the position is contiguous with any previous time points
            // it is allowed to be within 250ms
            // this allows people who use position to determine if a chapter was manually chosen or it was a contiguous chapter
            boolean isAdjacentChapter = lastChangedContent.isEmpty();
            if (!isAdjacentChapter) {
                for (Content newContent : newChangedContent) {
                    for (Content oldContent : lastChangedContent) {
                        // A gap under 250 ms counts as adjacent, and overlaps give negative gaps,
                        // so they count too. For example, old end 10000 and new start 10200 give
                        // 200, which is adjacent; a start of 10300 is not.
                        if (newContent.getAbsoluteStartTime() - oldContent.getAbsoluteEndTime() < 250) {
                            isAdjacentChapter = true;
                            break;
                        }
                    }
                    // break out early
                    if (isAdjacentChapter) {
                        break;
                    }
                }
            }

            contentChange = new ContentChange(newChangedContent, position, isAdjacentChapter, isSeeking);
            Debug.get().log("ContentSequencerDefaultImpl, found new chapters at position: " + position + ", is isAdjacentChapter: " + isAdjacentChapter);
            // Handlers run synchronously before lastChangedContent is replaced, so
            // getCurrentContent inside a handler still returns the previous set.
            contentHasValueChangeHandlers.fireEvent(new ValueChangeEvent<ContentChange>(contentChange));

            lastChangedContent = foundContent;
        } else {
            // intentionally ignore valid movements where no new content was found, this is common case here
            contentChange = new ContentChange(new LinkedHashSet<Content>(), position, false, isSeeking);
        }
        return contentChange;
    }

    @Override
    public Set<Content> getCurrentContent() {
        return lastChangedContent;
    }

    /**
     * Same query as process but read-only: no bounds check, no position change, no event. When the
     * found set equals the current one, that full set is returned rather than an empty one.
     */
    @Override
    public Set<Content> findNewContentAtPosition(long position) {
        Set<Content> newChangedContent = new LinkedHashSet<Content>();

        // for each track search for and add any content at each track that has given position
        for (Track track : sequence.getTracks()) {
            contentQuery.findContentAtPosition(newChangedContent, position, track.getContents());
        }

        // determine what new content was found at the given position
        if (!newChangedContent.equals(lastChangedContent)) {
            newChangedContent.removeAll(lastChangedContent);
        }

        return newChangedContent;
    }

    /**
     * Matches on absolute times across all tracks, with no diff against the current content.
     */
    @Override
    public Set<Content> findContentAtAbsolutePosition(long position) {
        Set<Content> newChangedContent = new LinkedHashSet<Content>();

        // for each track search for and add any content at each track that has given position
        for (Track track : sequence.getTracks()) {
            contentQuery.findContentAtAbsolutePosition(newChangedContent, position, track.getContents());
        }

        return newChangedContent;
    }

    @Override
    public Content findNearestContentAfterAbsolutePosition(long position) {
        return contentQuery.findNearestContentAfterAbsolutePosition(position, sequence.getTracks());
    }

    @Override
    public Content findNearestContentBeforeAbsolutePosition(long position) {
        return contentQuery.findNearestContentBeforeAbsolutePosition(position, sequence.getTracks());
    }

    @Override
    public ContentChange update(long progress) throws IllegalArgumentException {
        Debug.get().log("ContentSequencerDefaultImpl, update: progress: " + progress + ", position: " + position);

        return process(position + progress, false);
    }

    @Override
    public void adjust(long progress) {
        Debug.get().log("ContentSequencerDefaultImpl, adjust: " + position + " --> " + (position + progress));
        lastPositionBeforeAdjustedTime = position;
        position += progress;
    }

    @Override
    public HasValueChangeHandlers<ContentChange> getContentChangeHandler() {
        return contentHasValueChangeHandlers;
    }
}
