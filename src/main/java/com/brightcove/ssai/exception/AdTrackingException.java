/*
 * Checked exception that carries a list of tracking items, with equality and hash based only on
 * that list.
 */
package com.brightcove.ssai.exception;

import com.brightcove.ssai.tracking.TrackingItem;

import java.util.Objects;

import java.util.List;

public class AdTrackingException extends Exception {

    public final List<TrackingItem> items;

    public AdTrackingException(List<TrackingItem> items) {
        this.items = items;
    }

    public List<TrackingItem> getItems() {
        return items;
    }

    /**
     * True only for a non-null, non-empty list, since the constructor accepts null.
     */
    public boolean hasItems() {
        return items != null && !items.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AdTrackingException that = (AdTrackingException) o;
        return Objects.equals(items, that.items);
    }

    /**
     * Consistent with equals: a null list hashes to 0, and two exceptions with equal lists compare
     * equal whatever their message or stack trace.
     */
    @Override
    public int hashCode() {
        return items != null ? items.hashCode() : 0;
    }

}
