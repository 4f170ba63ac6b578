package com.bellevik.amcapp.controls.videoplayer.subtitle;

import java.util.List;

/**
 * Interface for accessing subtitle data.
 */

public interface Subtitle {

    /**
     * Returns the start event's time in library timestamps.
     * @return start event's time in library timestamps.
     */
    long getStartTime();

    /**
     * Returns the last event's time in library timestamps.
     * @return last event's time in library timestamps.
     */
    long getLastEventTime();

    /**
     * Returns the total number of events in this subtitle.
     * @return total number of events in this subtitle.
     */
    int getEventTimeCount();

    /**
     * Returns the event's time in library timestamps.
     * @param index index number of the event whose time is needed.
     * @return Returns the event's time in library timestamps.
     */
    long getEventTime(int index);

    /**
     * Returns subtitle the cue's data and timing which are displayed in the particular time frame.
     * @param timeUs the time point in library time from which you want to display subtitles.
     * @return a list of cues. Data and timing information can be got from each cue.
     */
    List<Cue> getCues(long timeUs);

    /**
     * Returns the next event time index which is greater than the specified {@code timeUs}.
     * @param timeUs the time point from which the next event time index would be searched.
     * @return returns the next event time index which is greater than the specified {@code timeUs}.
     */
    int getNextEventTimeIndex(long timeUs);

}
