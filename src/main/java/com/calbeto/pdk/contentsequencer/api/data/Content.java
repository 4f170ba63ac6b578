/*
 * Holds one chapter as two time ranges, one relative to its media (startTime and endTime) and one
 * absolute, together with a SMIL index, the media URL and a duration-adjust flag, all assigned
 * only in the constructors.
 */
package com.calbeto.pdk.contentsequencer.api.data;

import java.net.URL;

public class Content {
    private final long startTime;
    private final long endTime;
    private final long absoluteStartTime;
    private final long absoluteEndTime;
    private final int smilIndex;
    private final URL mediaURI;
    private boolean endTimeNeedsDurationAdjust;

    /**
     * No validation is done, so an end before the start or a null URL is stored as given.
     */
    public Content(long startTime, long endTime, long absoluteStartTime, long absoluteEndTime, int smilIndex, URL mediaURI, boolean endTimeNeedsDurationAdjust) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.absoluteStartTime = absoluteStartTime;
        this.absoluteEndTime = absoluteEndTime;
        this.smilIndex = smilIndex;
        this.mediaURI = mediaURI;
        this.endTimeNeedsDurationAdjust = endTimeNeedsDurationAdjust;
    }

    /**
     * Copies every field; the copy refers to the same URL instance as the source.
     */
    public Content(Content content) {
        this.startTime = content.startTime;
        this.endTime = content.endTime;
        this.absoluteStartTime = content.absoluteStartTime;
        this.absoluteEndTime = content.absoluteEndTime;
        this.smilIndex = content.smilIndex;
        this.mediaURI = content.mediaURI;
        this.endTimeNeedsDurationAdjust = content.endTimeNeedsDurationAdjust;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getSmilIndex() {
        return smilIndex;
    }

    public long getAbsoluteStartTime() {
        return absoluteStartTime;
    }

    public long getAbsoluteEndTime() {
        return absoluteEndTime;
    }

    public URL getMediaURI() {
        return mediaURI;
    }

    public boolean isEndTimeNeedsDurationAdjust() {
        return endTimeNeedsDurationAdjust;
    }
}
