/*
 * Connects the app's AnalyticsWrapper callbacks to a Youbora SDK object held in the plugin field,
 * feeding it app config, auth details, content metadata and player adapters. initialize must run
 * first: it builds an options object from injected local and remote config, creates the plugin
 * from it, then applies auth state and subscribes to the event bus. Until then every plugin call
 * is a null-safe no-op. Afterwards most overridden callbacks call the superclass version, log, and
 * forward their argument through plugin or plugin?.e3(). contentTitle and contentId are filled
 * asynchronously from event-bus streams and are read only when applyMetadata runs.
 */
package com.dravetec.video_analytics.youbora

import android.app.Activity
import android.content.Context
import com.dravetec.core.analytics.AnalyticsObserver
import com.dravetec.core.analytics.AnalyticsWrapper
import com.dravetec.core.analytics.event_bus.MParticleEventBus
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.auth.model2.M15AuthIdentity
import com.dravetec.core.auth.model2.M15Credentials
import com.dravetec.core.auth.model2.MvpdUser
import com.dravetec.core.auth.model2.AmcPlusNativeUser
import com.dravetec.core.utils.AppLogger
import com.dravetec.libraries.auth.core.data.repository.AuthRepository
import com.dravetec.video_analytics.di.KoinProvider
import com.npaw.youbora.lib6.adapter.d
import com.npaw.youbora.lib6.brightcove.b
import com.npaw.youbora.lib6.e
import com.npaw.youbora.lib6.plugin.a
import com.npaw.youbora.lib6.plugin.f
import org.koin.core.component.inject

/**
 * Youbora implementation of AnalyticsWrapper.
 * Handles initialization and event tracking using the Youbora SDK.
 */

open class YouboraAnalyticsTracker(analyticsWrapper: AnalyticsWrapper? = null) : AnalyticsWrapper(analyticsWrapper), KoinProvider {
    /**
     * Null until initialize assigns it, so every method that goes through it does nothing before
     * initialization.
     */
    private var plugin: f? = null
    /**
     * These four are resolved lazily by Koin on first access, so the Koin modules must be loaded
     * before initialize reads them.
     */
    val config by inject<LocalAppConfig>()
    val appConfig by inject<RemoteAppConfig>()
    val authRepository by inject<AuthRepository>()
    val eventBus by inject<MParticleEventBus>()
    /**
     * Written only by the event-bus subscriptions and read in applyMetadata; null until the
     * matching stream emits, and that null is then passed on.
     */
    private var contentTitle: String? = null
    private var contentId: String? = null

    fun initialize(
        appContext: Context,
        analyticsAppName: String,
        debug: Boolean
    ): AnalyticsWrapper {
        // All options are set before the plugin is constructed from them. The remote Youbora app
        // and network ids pass through as null when the analytics or youbora config is absent.
        val pluginOptions = a()
        pluginOptions.R1(config.buildVersion)
        pluginOptions.P1(appConfig.analytics?.youbora?.youboraAppId)
        pluginOptions.S1(appConfig.contentCDN)
        pluginOptions.o2(appConfig.analytics?.youbora?.youboraNetworkId)
        pluginOptions.v2(config.platform)
        pluginOptions.T1(config.network)
        pluginOptions.Q1(analyticsAppName)
        pluginOptions.w2(debug)
        pluginOptions.d2(config.deviceUUID)
        // This call passes e.b.VERBOSE regardless of the debug argument.
        e.k(e.b.VERBOSE)
        // The plugin must be assigned before applyAuthState and subscribeToEvents, because
        // applyAuthState writes through it. Returning this allows chaining.
        plugin = f(pluginOptions, appContext)
        plugin?.E0()
        applyAuthState()
        subscribeToEvents()
        return this
    }


    fun getNoneValue() = "none"
    /**
     * Writes per-impression values. For example, a model with a null title and seriesName "X"
     * sends "X" to b2 through getTitle. contentId and contentTitle hold whatever the event bus
     * last emitted, or null.
     */
    fun applyMetadata(model: AnalyticsMetadataModel) {
        plugin?.e3()?.U1(getContentType(model))
        plugin?.e3()?.e2(getAuthState())
        plugin?.e3()?.f2(getNoneValue())
        plugin?.e3()?.V1(config.platform)
        plugin?.e3()?.W1(contentId)
        plugin?.e3()?.X1(contentTitle)
        plugin?.e3()?.Y1(getProgramId(model))
        plugin?.e3()?.b2(getTitle(model))
        plugin?.e3()?.c2(config.advertisingID)
    }

    /**
     * Only an AmcPlusNativeUser is handled, and its access token goes to both y2 and Z1; any other
     * user type or null leaves the values untouched. Also re-run from setCustomTag.
     */
    fun applyAuthState() {
        when (val user = authRepository.getCurrentUser()) {
            is AmcPlusNativeUser -> {
                plugin?.e3()?.y2(user.accessToken)
                plugin?.e3()?.Z1(user.accessToken)
                plugin?.e3()?.a2(user.authType.toString())
                plugin?.e3()?.k2(user.email)
            }
        }
    }

    /**
     * The returned subscriptions are discarded. Each call to initialize therefore adds another
     * pair of subscriptions on the same bus.
     */
    fun subscribeToEvents() {
        eventBus.let { bus ->
            bus.getUserIdStream().subscribe {
                // The user id stream feeds the content-title field with the user id as a string.
                setContentTitle(it.getUserId().toString())
            }
            bus.getSessionStream().subscribe {
                setContentId(it.sessionUuid)
            }
        }
    }

    open fun setContentTitle(title: String?) {
        contentTitle = title
    }

    open fun setContentId(id: String?) {
        contentId = id
    }

    fun getContentType(model: AnalyticsMetadataModel) = model.contentType.toString()

    /**
     * Evaluated on every call, so it reflects the sign-in state at the moment metadata is applied.
     */
    fun getAuthState() = if (authRepository.isSignedIn()) {
        "auth"
    } else {
        "unauth"
    }

    /**
     * The episode number is used here and is also sent separately through l2 in
     * applyContentMetadata.
     */
    fun getProgramId(model: AnalyticsMetadataModel) = model.episodeNumber.toString()

    override fun setAutoPlay(autoplay: Boolean) {
        // Skips when the plugin already reports the requested value. For example, if I1() is true,
        // setAutoPlay(false) calls x2(false) and then E0(). If the plugin is null the comparison
        // is false, but the calls that follow do nothing.
        if(plugin?.e3()?.I1() == autoplay)
            return
        plugin?.e3()?.x2(autoplay)
        if(!autoplay) {
            plugin?.E0()
        }
    }

    override fun setOptOut(optOut: Boolean) {
        // Maps true to "ad_tier" and false to "base".
        plugin?.e3()?.h2(getAdTierValue(optOut))
    }

    fun getAdTierValue(optOut: Boolean) =
        if (optOut) "ad_tier" else "base"

    /**
     * The url argument is logged and forwarded unchanged to p2.
     */
    override fun setUserId(url: String) {
        super.setUserId(url)
        AppLogger.debug(
            YouboraAnalyticsTracker::class.java.simpleName,
            "contentResource - $url"
        )
        plugin?.e3()?.p2(url)
    }


    /**
     * Order matters: autoplay is turned off first, which can call E0. The activity set in
     * trackInteraction is then cleared with d5(null) before m4 and o4 run.
     */
    override fun onAppClose() {
        super.onAppClose()
        AppLogger.debug(
            YouboraAnalyticsTracker::class.java.simpleName,
            ":: video player released"
        )
        setAutoPlay(false)
        plugin?.d5(null)
        plugin?.m4()
        plugin?.o4()
    }


    /**
     * The tag itself only reaches the superclass; this override re-applies the current user's auth
     * values.
     */
    override fun setCustomTag(customTag: String?) {
        super.setCustomTag(customTag)
        applyAuthState()
    }

    /**
     * The boolean is sent as the string "true" or "false".
     */
    override fun setDebugMode(isInWatchList: Boolean) {
        super.setDebugMode(isInWatchList)
        AppLogger.debug(
            YouboraAnalyticsTracker::class.java.simpleName,
            ":: video player is asset in watch list event: $isInWatchList"
        )
        plugin?.e3()?.j2(isInWatchList.toString())
    }

    override fun resetSession() {
        super.resetSession()
        AppLogger.debug(
            YouboraAnalyticsTracker::class.java.simpleName,
            "onVideoPause()"
        )
        // Any null link in this chain skips the final call.
        plugin?.p1()?.chronos?.e()?.i()
    }

    override fun setVideoDuration(videoPosition: Long) {
        super.setVideoDuration(videoPosition)
        AppLogger.debug(
            YouboraAnalyticsTracker::class.java.simpleName,
            "onVideoPlay(videoPosition = $videoPosition)"
        )
        plugin?.p1()?.chronos?.e()?.k()
    }

    /**
     * Falls back to seriesName when title is null; if both are null, null is returned.
     */
    fun getTitle(model: AnalyticsMetadataModel) = model.title ?: model.seriesName

    override fun trackImpression(metadata: AnalyticsMetadataModel) {
        super.trackImpression(metadata)
        // Content fields are applied before the metadata fields, so both sets are in place after
        // one impression.
        applyContentMetadata(metadata)
        applyMetadata(metadata)
    }

    override fun trackInteraction(observer: AnalyticsObserver?) {
        super.trackInteraction(observer)
        AppLogger.debug(
            YouboraAnalyticsTracker::class.java.simpleName,
            ":: video player init event"
        )
        // Only a PlayerInitEvent wires the activity and adapters; any other observer, or null,
        // only reaches the superclass and the log.
        if (observer is PlayerInitEvent<*>) {
            plugin?.d5(observer.getActivity())
            plugin?.e5(observer.getPlayerAdapter())
            plugin?.f5(observer.getAdsPlayerAdapter())
        }
    }

    override fun trackCustomEvent(
        errorCode: String?,
        errorMsg: String?,
        errorMetaData: String?
    ) {
        super.trackCustomEvent(errorCode, errorMsg, errorMetaData)
        AppLogger.debug(
            YouboraAnalyticsTracker::class.java.simpleName,
            ":: concurrency error event with errorCode: $errorCode , errorMsg: $errorMsg, errorMetadata: $errorMetaData"
        )
        // The three strings are forwarded unchanged and may be null.
        plugin?.B0(errorCode, errorMsg, errorMetaData)
    }

    override fun trackSearch(subTitleDescription: String) {
        super.trackSearch(subTitleDescription)
        AppLogger.debug(
            YouboraAnalyticsTracker::class.java.simpleName,
            ":: video player subTitle changed event: $subTitleDescription"
        )
        plugin?.e3()?.r2(subTitleDescription)
    }

    fun applyContentMetadata(model: AnalyticsMetadataModel) {
        // Numeric fields are sent via toString. E0 runs between the field writes and the y2 write
        // below.
        plugin?.e3()?.t2(model.showName)
        plugin?.e3()?.q2(model.seasonNumber.toString())
        plugin?.e3()?.l2(model.episodeNumber.toString())
        plugin?.e3()?.s2(getTitle(model))
        plugin?.e3()?.m2(model.videoId.toString())
        plugin?.e3()?.u2(model.channel)
        plugin?.e3()?.n2(model.isLive)
        plugin?.E0()
        // Overwrites any y2 value applyAuthState wrote. It uses the access token for
        // M15Credentials and the adobeId for MvpdUser, and null for every other user, including
        // one that is not an M15AuthIdentity.
        plugin?.e3()?.y2(
            when (val user = authRepository.getCurrentUser() as? M15AuthIdentity) {
                is M15Credentials -> user.accessToken
                is MvpdUser -> user.adobeId
                else -> null
            }
        )
    }

    override fun trackPageView(videoStartType: String) {
        super.trackPageView(videoStartType)
        AppLogger.debug(
            YouboraAnalyticsTracker::class.java.simpleName,
            ":: video player startType event: $videoStartType"
        )
        // The start-type string is forwarded unchanged to g2.
        plugin?.e3()?.g2(videoStartType)
    }


    companion object {

    }

    /**
     * AnalyticsObserver implementation for initializing player adapters.
     * Passed to trackInteraction to wire player and ad adapters to the Youbora plugin.
     */
    open class PlayerInitEvent<T>(
        private val playerAdapter: d<T>, // Youbora player adapter (type-safe)
        private val adsPlayerAdapter: b, // Youbora ads adapter (for Brightcove)
        private val activity: Activity // Activity context
    ) : AnalyticsObserver {
        /**
         * Returns the player adapter instance.
         */
        fun getPlayerAdapter() = playerAdapter

        /**
         * Returns the ads adapter instance.
         */
        fun getAdsPlayerAdapter() = adsPlayerAdapter

        /**
         * Returns the activity context.
         */
        fun getActivity() = activity
    }
}
