/*
 * Passes player and ad lifecycle events to the Adobe concurrency data source, but only while the
 * signed-in user is an MvpdUser with concurrency monitoring enabled. Every override re-checks this
 * condition before forwarding, so a change of user or setting applies from the next event onward.
 * Both a failed check and a null data source make a call do nothing. The repository adds no state
 * of its own and does no ordering, so call sequencing is left to the callers and the data source.
 */
package com.dravetec.microapp.video_player.data.repository

import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.auth.model2.MvpdUser
import com.dravetec.libraries.auth.core.data.repository.AuthRepository
import com.dravetec.microapp.video_player.data.source.AdobeConcurrencyMonitoringDataSource
import io.reactivex.rxjava3.core.SingleObserver

internal class ConcurrencyMonitoringRepositoryImpl(
    private var adobeConcurrencyMonitoringDataSource: AdobeConcurrencyMonitoringDataSource?,
    private val authenticationRepository: AuthRepository,
) : ConcurrencyMonitoringRepository {

    /**
     * A null user or a user of any other type yields false, which turns off every forwarding
     * method.
     */
    private fun isAdobeConcurrencyMonitoringEnabled(): Boolean =
        (authenticationRepository.getCurrentUser() as? MvpdUser)?.isConcurrencyMonitoringEnabled ?: false

    override fun startPlaybackSession(
        analyticsMetadataModel: AnalyticsMetadataModel,
        autoPlay: Boolean?,
    ) {
        // Playback start uses the same gate. If monitoring is off when playback starts, the data
        // source never sees the session, even if later events pass the check.
        if (isAdobeConcurrencyMonitoringEnabled())
            adobeConcurrencyMonitoringDataSource?.startPlaybackSession(analyticsMetadataModel, autoPlay)
    }

    override fun onVideoStart(bitrate: Long?) {
        if (isAdobeConcurrencyMonitoringEnabled())
            adobeConcurrencyMonitoringDataSource?.onVideoStart(bitrate)
    }

    override fun onVideoEnd() {
        if (isAdobeConcurrencyMonitoringEnabled())
            adobeConcurrencyMonitoringDataSource?.onVideoEnd()
    }

    override fun onPlay() {
        if (isAdobeConcurrencyMonitoringEnabled())
            adobeConcurrencyMonitoringDataSource?.onPlay()
    }

    override fun onPause() {
        if (isAdobeConcurrencyMonitoringEnabled())
            adobeConcurrencyMonitoringDataSource?.onPause()
    }

    override fun bufferingEnded() {
        if (isAdobeConcurrencyMonitoringEnabled())
            adobeConcurrencyMonitoringDataSource?.bufferingEnded()
    }

    override fun onCastStart() {
        if (isAdobeConcurrencyMonitoringEnabled())
            adobeConcurrencyMonitoringDataSource?.onCastStart()
    }

    override fun onVideoExit() {
        if (isAdobeConcurrencyMonitoringEnabled())
            adobeConcurrencyMonitoringDataSource?.onVideoExit()
    }

    override fun onMediaError() {
        if (isAdobeConcurrencyMonitoringEnabled())
            adobeConcurrencyMonitoringDataSource?.onMediaError()
    }

    /**
     * The observer is registered only if monitoring is on at this moment. Enabling monitoring
     * later does not register it.
     */
    override fun setErrorMessageSingleObserver(singleObserver: SingleObserver<String>) {
        if (isAdobeConcurrencyMonitoringEnabled())
            adobeConcurrencyMonitoringDataSource?.setErrorMessageSingleObserver(singleObserver)
    }

    /**
     * Ad events use the same user check as content events, so they are forwarded or dropped under
     * the same conditions.
     */
    override fun onAdPlay() {
        if (isAdobeConcurrencyMonitoringEnabled())
            adobeConcurrencyMonitoringDataSource?.onAdPlay()
    }

    override fun onAdPause() {
        if (isAdobeConcurrencyMonitoringEnabled())
            adobeConcurrencyMonitoringDataSource?.onAdPause()
    }

    override fun onAdExit() {
        if (isAdobeConcurrencyMonitoringEnabled())
            adobeConcurrencyMonitoringDataSource?.onAdExit()
    }
}
