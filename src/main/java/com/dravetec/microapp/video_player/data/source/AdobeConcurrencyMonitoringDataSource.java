/*
 * Declares the same thirteen methods, with identical signatures, as
 * ConcurrencyMonitoringRepository. Its boxed Long and Boolean parameters let callers pass null,
 * for example to onVideoStart or as the casting flag.
 */
package com.dravetec.microapp.video_player.data.source;

import com.dravetec.core.analytics.model.AnalyticsMetadataModel;

import io.reactivex.rxjava3.core.SingleObserver;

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

    void onVideoStart(Long startPosition);

    void setErrorMessageSingleObserver(SingleObserver<String> errorMessageObserver);

    void startPlaybackSession(AnalyticsMetadataModel analyticsMetadataModel, Boolean isCasting);
}
