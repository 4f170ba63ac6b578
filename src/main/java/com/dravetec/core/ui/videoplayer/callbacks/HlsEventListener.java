/*
 * Receives media-source load events. For each completed load of a video or default track with a
 * known format, it passes that format's bitrate to an analytics listener held by weak reference.
 */
package com.dravetec.core.ui.videoplayer.callbacks;

import com.dravetec.core.analytics.listeners.VideoAnalyticsListener;
import com.dravetec.core.ui.PlaybackController;
import com.dravetec.core.utils.Logger;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

import java.lang.ref.WeakReference;

public class HlsEventListener implements MediaSourceEventListener {

    private WeakReference<VideoAnalyticsListener> analyticsListenerRef;

    public HlsEventListener(VideoAnalyticsListener analyticsListener) {
        analyticsListenerRef = new WeakReference<>(analyticsListener);
    }

    @Override
    public void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        VideoAnalyticsListener analyticsListener = analyticsListenerRef.get();
        // Skips audio, text and other track loads, loads without a format, and the case where the
        // analytics listener has already been garbage-collected.
        if (mediaLoadData.trackFormat != null
                && (mediaLoadData.trackType == C.TRACK_TYPE_DEFAULT || mediaLoadData.trackType == C.TRACK_TYPE_VIDEO)
                && analyticsListener != null) {

            // The bitrate is concatenated as a double, so 2500000 is logged as 2500000.0.
            Logger.d(PlaybackController.TAG, "onLoadCompleted: " + (double) mediaLoadData.trackFormat.bitrate);

            analyticsListener.setBitrate(mediaLoadData.trackFormat.bitrate);
        }
    }
}
