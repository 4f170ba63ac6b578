/*
 * Represents one tracking beacon: a URI to call, a time offset and the raw tracking data it came
 * from. Timed items carry a real offset, and untimed ones carry Long.MIN_VALUE. Equality and
 * hashing use all three fields, so items with the same URI, offset and raw data count as
 * duplicates in sets and maps.
 */
package com.brightcove.ssai.tracking;

import androidx.annotation.NonNull;

import java.util.Objects;

import java.net.URI;

public class TrackingItem<T> {

    public final URI mUri;
    /**
     * Relative to the ad start: ProgressTrigger adds it to the ad start time before comparing it
     * with playhead positions.
     */
    public final long mOffset;
    public final T mRawTracking;

    public TrackingItem(URI uri, long offset, T rawTracking) {
        mUri = uri;
        mOffset = offset;
        this.mRawTracking = rawTracking;
    }

    public static <T> TrackingItem create(@NonNull URI uri, long offset, @NonNull T rawTracking) {
        return new TrackingItem(uri, offset, rawTracking);
    }

    public static <T> TrackingItem createUntimed(@NonNull URI uri, @NonNull T rawTracking) {
        // Long.MIN_VALUE marks an item that has no meaningful offset.
        return new TrackingItem(uri, Long.MIN_VALUE, rawTracking);
    }

    public long getOffset() {
        return mOffset;
    }

    public T getRawTracking() {
        return mRawTracking;
    }

    @NonNull
    public URI getUri() {
        return mUri;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TrackingItem<?> that = (TrackingItem<?>) o;
        return mOffset == that.mOffset && Objects.equals(mUri, that.mUri)
                && Objects.equals(mRawTracking, that.mRawTracking);
    }

    @Override
    public int hashCode() {
        int result = mUri != null ? mUri.hashCode() : 0;
        // Folds the 64-bit offset into an int by XORing its high and low halves, the same way
        // Long.hashCode does.
        result = 31 * result + (int) (mOffset ^ (mOffset >>> 32));
        result = 31 * result + (mRawTracking != null ? mRawTracking.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TrackingItem{"
                + "mUri=" + mUri
                + ", mOffset=" + mOffset
                + ", mRawTracking=" + mRawTracking
                + '}';
    }
}
