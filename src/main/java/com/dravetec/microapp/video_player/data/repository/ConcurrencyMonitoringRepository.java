/*
 * Void callbacks named for playback, ad, buffering and casting events, plus startPlaybackSession,
 * which takes analytics metadata and a casting flag. Error messages are typed as String for the
 * SingleObserver passed to setErrorMessageSingleObserver.
 */
package com.dravetec.microapp.video_player.data.repository;

import com.dravetec.core.analytics.model.AnalyticsMetadataModel;

import io.reactivex.rxjava3.core.SingleObserver;

public interface ConcurrencyMonitoringRepository {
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
