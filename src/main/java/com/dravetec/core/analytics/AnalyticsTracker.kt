/*
 * Declares each call the app makes to analytics: sessions, app lifecycle, screens and clicks,
 * video and ad playback, errors and search. Most members are abstract, so every implementation
 * must answer them. logScreen and the calls from configsAndAuthLoaded down have bodies, so an
 * implementation may leave them out. The parameter defaults declared here apply to callers of any
 * implementation, because an override may not declare defaults of its own.
 */
package com.dravetec.core.analytics

import com.dravetec.core.analytics.model.ActionType
import com.dravetec.core.analytics.model.AdBreakPosition
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

/**
 * The app's analytics surface. AnalyticsWrapper chains the trackers; the events that only some
 * trackers handle do nothing by default.
 */
interface AnalyticsTracker {
    fun startSession()
    fun resetSession()
    fun endSession()
    /**
     * Nullable, so callers must handle a missing session id.
     */
    val sessionId: String?
    fun onPlaybackStarted()
    fun getUserId(): String?
    fun clearUser()
    fun setOptOut(isEnabled: Boolean)
    /**
     * Nullable, so an implementation can answer with no value as well as with true or false.
     */
    fun isTrackingEnabled(): Boolean?
    fun setAutoPlay(isAutoPlay: Boolean)
    fun setViewportSize(width: Int, height: Int)
    fun onAppForeground()
    fun onAppBackground()
    fun onAppLaunch()
    fun onAppClose()
    fun setDebugMode(isEnable: Boolean)
    fun setScreenName(playerVersion: String)
    fun trackScreen(videoStartType: String)
    fun trackPageView(url: String)
    fun screenViewEvent(analyticsMetadata: AnalyticsMetadataModel?, itemNid: String? = null)
    /**
     * Forwards to screenViewEvent with no item id, so an implementation that overrides only
     * screenViewEvent also handles logScreen.
     */
    fun logScreen(analyticsMetadata: AnalyticsMetadataModel) = screenViewEvent(analyticsMetadata, null)
    /**
     * Callers may pass only the metadata: removeNid is then false and clearId and clearType are
     * null, the same defaults that trackEvent has.
     */
    fun clickEventsProcessing(
        metadata: AnalyticsMetadataModel,
        removeNid: Boolean = false,
        clearId: Int? = null,
        clearType: Int? = null
    )
    fun trackClickEvent(metadata: AnalyticsMetadataModel)
    fun trackLoginAction(action: ActionType)
    fun setCustomTag(string: String?)
    fun setBufferRange(startMs: Long, endMs: Long)
    fun trackPlaybackProgress(
        positionMs: Long,
        durationMs: Long,
        progressPercent: Float,
        isAd: Boolean,
        adType: Long?,
        isImal: Boolean
    )
    fun trackAction(action: ActionType)
    fun trackInteraction(actionType: AnalyticsObserver?)
    fun onVideoStart()
    fun onVideoStop()
    fun onVideoCompleted()
    fun trackVideoAction(action: ActionType)
    fun trackVideoProgress(seconds: Long, adType: AdBreakPosition, mediaDurationInSeconds: Long)
    fun setVideoDuration(duration: Long)
    fun setPlaybackPosition(position: Long)
    fun logEvent(adsViewWrapper: AnalyticsEventBase)
    fun trackCustomEvent(event: String?, key: String?, value: String?)
    fun trackPlaybackEvent(adType: AdBreakPosition, positionInSeconds: Long, eventName: String?)
    fun trackEvent(
        metadata: AnalyticsMetadataModel,
        removeNid: Boolean = false,
        clearId: Int? = null,
        clearType: Int? = null
    )
    fun trackError(throwable: Throwable, msg: String)
    fun logException(messages: String, throwable: Throwable)
    fun trackSearch(subTitleDescription: String)
    fun trackImpression(metadata: AnalyticsMetadataModel)
    fun setPlayerState(wrapped: AnalyticsWrapper)
    fun endPlayback()
    fun onAdPause()
    fun onMediaSeekStarted()
    fun onMediaSeekEnded()
    fun onBufferStart()

    fun configsAndAuthLoaded() {}
    fun amcnLogin(accountEmail: String?) {}
    fun mvpdPrompt(action: ActionType) {}
    fun mvpdLogin(action: ActionType) {}
    fun mvpdLogout(action: ActionType) {}
    fun trackDeepLinkUrl(metadata: AnalyticsMetadataModel) {}
    fun handleNielsenUrl(url: String) {}
    /**
     * rowIndex and colIndex have no defaults, so every caller passes them, as null when the focus
     * is outside a grid position.
     */
    fun focusStayDelay(
        metadata: AnalyticsMetadataModel,
        isFromList: Boolean,
        rowIndex: Int?,
        colIndex: Int?,
    ) {}
}
