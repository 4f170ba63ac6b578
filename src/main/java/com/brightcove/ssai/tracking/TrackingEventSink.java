/*
 * Accepts a list of tracking items to send and reports the outcome through the given callback.
 */
package com.brightcove.ssai.tracking;

import androidx.annotation.NonNull;

import com.brightcove.ssai.data.source.AdDataCallback;

import java.util.List;

public interface TrackingEventSink {
    void sendEvents(@NonNull List<TrackingItem> events, @NonNull AdDataCallback<List<TrackingItem>> callback);
}
