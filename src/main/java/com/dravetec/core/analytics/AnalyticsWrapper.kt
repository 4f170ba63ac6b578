/*
 * Builds a singly linked chain of analytics links, each of which forwards every tracker call
 * unchanged to its next link. A subclass overrides the calls it handles and can continue the chain
 * through super. setPlayerState appends a new link at the tail. When a call reaches the tail, the
 * null next ends it. On that path, calls that return a value yield null.
 */
package com.dravetec.core.analytics

import com.dravetec.core.analytics.model.ActionType
import com.dravetec.core.analytics.model.AdBreakPosition
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.utils.AppLogger

/**
 * The next constructor argument seeds the chain, and null marks the tail. Among the code shown,
 * only setPlayerState assigns next after construction.
 */
open class AnalyticsWrapper(
    private var next: AnalyticsWrapper? = null
) : AnalyticsTracker {

    override fun startSession() {
        next?.startSession()
    }

    override fun resetSession() {
        next?.resetSession()
    }

    override fun endSession() {
        next?.endSession()
    }

    /**
     * Each read asks the next link. The value comes from the first link further down that
     * overrides it, or is null if none does.
     */
    override val sessionId: String?
        get() = next?.sessionId

    override fun onPlaybackStarted() {
        next?.onPlaybackStarted()
    }

    /**
     * Has no override modifier, so AnalyticsTracker does not declare it. It is reachable only
     * through an AnalyticsWrapper reference.
     */
    open fun setUserId(userId: String) {
        next?.setUserId(userId)
    }

    override fun getUserId(): String? {
        return next?.getUserId()
    }

    override fun clearUser() {
        next?.clearUser()
    }

    override fun setOptOut(isEnabled: Boolean) {
        next?.setOptOut(isEnabled)
    }

    /**
     * Nullable because a chain in which no link overrides this call yields null rather than true
     * or false.
     */
    override fun isTrackingEnabled(): Boolean? {
        return next?.isTrackingEnabled()
    }

    override fun setAutoPlay(isAutoPlay: Boolean) {
        next?.setAutoPlay(isAutoPlay)
    }

    override fun setViewportSize(width: Int, height: Int) {
        next?.setViewportSize(width, height)
    }

    override fun onAppForeground() {
        next?.onAppForeground()
    }

    override fun onAppBackground() {
        next?.onAppBackground()
    }

    override fun onAppLaunch() {
        next?.onAppLaunch()
    }

    override fun onAppClose() {
        next?.onAppClose()
    }

    override fun setDebugMode(isEnable: Boolean) {
        next?.setDebugMode(isEnable)
    }

    override fun setScreenName(playerVersion: String) {
        next?.setScreenName(playerVersion)
    }

    override fun trackScreen(videoStartType: String) {
        next?.trackScreen(videoStartType)
    }

    override fun trackPageView(url: String) {
        next?.trackPageView(url)
    }

    override fun screenViewEvent(metadata: AnalyticsMetadataModel?, itemNid: String?) {
        next?.screenViewEvent(metadata, itemNid)
    }

    /**
     * Forwards the same four arguments as trackEvent below, but each call travels its own path
     * through the chain.
     */
    override fun clickEventsProcessing(
        metadata: AnalyticsMetadataModel,
        removeNid: Boolean,
        clearId: Int?,
        clearType: Int?
    ) {
        next?.clickEventsProcessing(metadata, removeNid, clearId, clearType)
    }

    override fun trackClickEvent(metadata: AnalyticsMetadataModel) {
        next?.trackClickEvent(metadata)
    }

    override fun trackLoginAction(action: ActionType) {
        next?.trackLoginAction(action)
    }

    override fun setCustomTag(string: String?) {
        next?.setCustomTag(string)
    }

    override fun setBufferRange(startMs: Long, endMs: Long) {
        next?.setBufferRange(startMs, endMs)
    }

    override fun trackPlaybackProgress(
        positionMs: Long,
        durationMs: Long,
        progressPercent: Float,
        isAd: Boolean,
        adType: Long?,
        isImal: Boolean
    ) {
        next?.trackPlaybackProgress(positionMs, durationMs, progressPercent, isAd, adType, isImal)
    }

    override fun trackAction(action: ActionType) {
        next?.trackAction(action)
    }

    override fun trackInteraction(actionType: AnalyticsObserver?) {
        next?.trackInteraction(actionType)
    }

    override fun onVideoStart() {
        next?.onVideoStart()
    }

    override fun onVideoStop() {
        next?.onVideoStop()
    }

    override fun onVideoCompleted() {
        next?.onVideoCompleted()
    }

    override fun trackVideoAction(action: ActionType) {
        next?.trackVideoAction(action)
    }

    override fun trackVideoProgress(
        seconds: Long,
        adType: AdBreakPosition,
        mediaDurationInSeconds: Long
    ) {
        next?.trackVideoProgress(seconds, adType, mediaDurationInSeconds)
    }

    override fun setVideoDuration(duration: Long) {
        next?.setVideoDuration(duration)
    }

    override fun setPlaybackPosition(position: Long) {
        next?.setPlaybackPosition(position)
    }

    /**
     * Passes the event object on as is. Any link that overrides this can inspect or stop it.
     */
    override fun logEvent(adsViewWrapper: AnalyticsEventBase) {
        next?.logEvent(adsViewWrapper)
    }

    override fun trackCustomEvent(event: String?, key: String?, value: String?) {
        next?.trackCustomEvent(event, key, value)
    }

    override fun trackPlaybackEvent(
        adType: AdBreakPosition,
        positionInSeconds: Long,
        eventName: String?
    ) {
        next?.trackPlaybackEvent(adType, positionInSeconds, eventName)
    }

    override fun trackEvent(
        metadata: AnalyticsMetadataModel,
        removeNid: Boolean,
        clearId: Int?,
        clearType: Int?
    ) {
        next?.trackEvent(metadata, removeNid, clearId, clearType)
    }

    override fun trackError(throwable: Throwable, msg: String) {
        next?.trackError(throwable, msg)
    }

    override fun logException(messages: String, throwable: Throwable) {
        next?.logException(messages, throwable)
    }

    override fun trackSearch(subTitleDescription: String) {
        next?.trackSearch(subTitleDescription)
    }

    override fun trackImpression(metadata: AnalyticsMetadataModel) {
        next?.trackImpression(metadata)
    }

    /**
     * Appends wrapped behind the current tail. For example, with A -> B, adding C checks A and
     * then B, the walk stops on B, and B.next becomes C, giving A -> B -> C. A duplicate name is
     * only logged, and wrapped is still appended. Any links wrapped already points to stay
     * attached behind it.
     */
    override fun setPlayerState(wrapped: AnalyticsWrapper) {
        // This local shadows the next field. It starts at this link so that the receiver's own
        // class is compared too.
        var next: AnalyticsWrapper? = this
        while (next != null) {
            // Compared by simple name, so same-named classes in different packages also count as
            // matches. The tail is checked too before the walk stops on it.
            if (next.javaClass.simpleName == wrapped.javaClass.simpleName)
                AppLogger.error(AnalyticsWrapper::class.java.simpleName, ":: SUCH ANALYTICS ALREADY EXIST!!!!!")
            // The elvis break keeps the cursor on the tail instead of letting it become null,
            // which the append below relies on.
            next = next.next ?: break
        }
        // The cursor cannot be null here, so this always overwrites the tail's null link.
        next?.next = wrapped
    }

    /**
     * The end-of-playback, ad pause, seek and buffer signals below pass straight through any link
     * that does not override them.
     */
    override fun endPlayback() {
        next?.endPlayback()
    }

    override fun onAdPause() {
        next?.onAdPause()
    }

    override fun onMediaSeekStarted() {
        next?.onMediaSeekStarted()
    }

    override fun onMediaSeekEnded() {
        next?.onMediaSeekEnded()
    }

    override fun onBufferStart() {
        next?.onBufferStart()
    }
}
