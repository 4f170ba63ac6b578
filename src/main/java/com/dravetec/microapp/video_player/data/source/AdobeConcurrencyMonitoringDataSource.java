package com.dravetec.microapp.video_player.data.source;

import com.dravetec.core.analytics.model.AnalyticsMetadataModel;

import io.reactivex.rxjava3.core.c0;

/**
 * Same method set as ConcurrencyMonitoringRepository, so the two must change together.
 */
public interface AdobeConcurrencyMonitoringDataSource {
    void bufferingEnded();

    void onAdExit();

    void onAdPause();

    void onAdPlay();

    void onCastStart();

    void onMediaError();

    void onPause();

    void onPlay();

    void onVideoEnd();

    void onVideoExit();

    /**
     * startPosition is a boxed Long, so Java callers can pass null.
     */
    void onVideoStart(Long startPosition);

    void setErrorMessageSingleObserver(c0<String> errorMessageObserver);

    void startPlaybackSession(AnalyticsMetadataModel analyticsMetadataModel, Boolean isCasting);
}
