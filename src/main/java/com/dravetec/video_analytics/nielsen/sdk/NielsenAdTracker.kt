/*
 * Forwards player and ad callbacks to the Nielsen AppSdk, keeping playback and ad-break state
 * between calls and turning it into JSON metadata. Each override first calls the wrapped
 * AnalyticsWrapper through super, then calls the SDK only when it exists and its f() check returns
 * true. trackClickEvent stores content metadata and trackPlaybackProgress stores length and the ad
 * flag, which buildContentMetadata reads later, so they should run before metadata is sent.
 * trackPlaybackEvent sets the ad fields, endSession adds to the played-ad total, and clearUser
 * clears them. If initNielsenSdk fails, all SDK calls are skipped.
 */
package com.dravetec.video_analytics.nielsen.sdk

import android.content.Context
import android.text.TextUtils
import com.dravetec.core.analytics.AnalyticsWrapper
import com.dravetec.core.analytics.model.AdBreakPosition
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.utils.AppLogger
import com.dravetec.video_analytics.di.KoinProvider
import com.nielsen.app.sdk.AppSdk
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.inject

/**
 * Passes the optional next AnalyticsWrapper to the base class and resolves LocalAppConfig through
 * Koin via KoinProvider.
 */
class NielsenAdTracker(
    analyticsWrapper: AnalyticsWrapper? = null
) : AnalyticsWrapper(analyticsWrapper), KoinProvider {

    /**
     * Resolved from Koin the first time config is read; buildChannelJson and buildContentMetadata
     * use its network name.
     */
    private val configLazy = this.inject<LocalAppConfig>()
    val config get() = configLazy.value

    private var nielsenSdk: AppSdk? = null
    private var metadata: AnalyticsMetadataModel? = null
    /**
     * Content duration from trackPlaybackProgress; it stays null until then and is written to the
     * length field.
     */
    private var videoLength: Long? = null
    private var isLive: Boolean = false
    private var hasAds: Boolean = false
    /**
     * Counts ads started since the last clearUser; trackPlaybackEvent increments it before use, so
     * the first ad gets suffix 1.
     */
    private var adIndex: Int = 0

    private var adAssetId: String? = null
    private var adType: AdBreakPosition? = null
    private var adBreakDurationSeconds: Long = 0
    /**
     * Seconds of completed ads in the current break, plus one second per ad, added in endSession
     * and subtracted from the ad playhead.
     */
    private var playedAdsDuration: Long = 0
    private var adDuration: Long = 0
    /**
     * Last whole second sent to the SDK; -1 lets the first report through, and later calls within
     * the same second are dropped.
     */
    private var lastVideoProgressSeconds = -1L
    private var lastAdProgressSeconds = -1L

    /**
     * Builds the SDK config from the app id and the app label, then creates the AppSdk with a
     * callback that only logs. On JSONException nielsenSdk stays null; this is returned either way
     * for chaining.
     */
    fun initNielsenSdk(appId: String, context: Context): AnalyticsWrapper {
        try {
            val nielsenSdkConfig = JSONObject()
                .put("appid", appId)
                .put("appname", context.applicationInfo.loadLabel(context.packageManager).toString())
                .put("sfcode", "dcr")
                .put("nol_devDebug", "INFO")

            AppLogger.debug(
                NielsenAdTracker::class.java.simpleName,
                "nielsen is init with config ${nielsenSdkConfig.toString(4)}"
            )

            nielsenSdk = AppSdk(context, nielsenSdkConfig, { level: Long, infoType: Int, msg: String? ->
                AppLogger.debug(NielsenAdTracker::class.java.simpleName, "event $level $infoType - $msg")
            })

        } catch (e: JSONException) {
            AppLogger.errorWithThrowable(NielsenAdTracker::class.java.simpleName, "Couldn't prepare JSONObject for nielsenSdkConfig", e)
        }

        return this
    }

    override fun isTrackingEnabled(): Boolean? {
        super.isTrackingEnabled()
        // The result of super is discarded; null is returned when the SDK is missing or f() is
        // false.
        return nielsenSdk?.takeIf { it.f() }?.d()
    }

    override fun getUserId(): String? {
        super.getUserId()
        return nielsenSdk?.takeIf { it.f() }?.t()
    }

    override fun trackScreen(
        string: String
    ) {
        super.trackScreen(string)
        nielsenSdk?.takeIf { it.f() }?.p(string)
    }

    override fun setPlaybackPosition(
        position: Long
    ) {
        super.setPlaybackPosition(position)
        val currentSeconds = TimeUnit.MILLISECONDS.toSeconds(position)
        // Example: after one 15-second ad, playedAdsDuration is 16, so position 20500 ms becomes
        // 20 seconds and 4 is sent to m.
        if (lastAdProgressSeconds != currentSeconds) {
            // Ad playhead is reported relative to the ads already played in this break
            nielsenSdk?.takeIf { it.f() }?.m(currentSeconds - playedAdsDuration)
            lastAdProgressSeconds = currentSeconds
        }
        // Logged on every call, outside the once-per-second check.
        AppLogger.debug(NielsenAdTracker::class.java.simpleName, "onAdProgress - full $position, relative ${currentSeconds - playedAdsDuration}")
    }

    override fun trackClickEvent(
        metadata: AnalyticsMetadataModel
    ) {
        super.trackClickEvent(metadata)
        this.metadata = metadata
        // A null isLive counts as not live; buildContentMetadata and setBufferRange read this
        // flag.
        isLive = metadata.isLive ?: false
    }

    override fun onAdPause() {
        super.onAdPause()
        nielsenSdk?.takeIf { it.f() }?.n()
    }

    override fun setVideoDuration(
        durationMillis: Long
    ) {
        super.setVideoDuration(durationMillis)
        // Sends content metadata built from stored state; durationMillis is only passed to super.
        nielsenSdk?.takeIf { it.f() }?.g(buildContentMetadata())
    }

    override fun onAppLaunch() {
        super.onAppLaunch()
        // Resends JSON for the current ad; before any ad has started, adType is null and g
        // receives null.
        nielsenSdk?.takeIf { it.f() }?.g(adType?.let { buildAdJson(it, "$adAssetId-$adIndex") })
    }

    override fun trackPlaybackEvent(
        adType: AdBreakPosition,
        durationMillis: Long,
        assetId: String?
    ) {
        super.trackPlaybackEvent(adType, durationMillis, assetId)
        // Incremented before the id is built, so two ads with asset id abc produce abc-1 and then
        // abc-2.
        adIndex++
        adAssetId = assetId
        // Truncated to whole seconds, so 15999 ms gives 15; endSession adds this to
        // playedAdsDuration.
        adDuration = TimeUnit.MILLISECONDS.toSeconds(durationMillis)
        this.adType = adType
        nielsenSdk?.takeIf { it.f() }?.g(buildAdJson(adType, "$assetId-$adIndex"))
        AppLogger.info(
            NielsenAdTracker::class.java.simpleName,
            "onAdStart: adType - $adType, ad duration - $adDuration, asset id - $assetId"
        )
    }

    override fun endSession() {
        super.endSession()
        nielsenSdk?.takeIf { it.f() }?.n()
        // A 15-second ad raises playedAdsDuration by 16, which shifts the relative playhead in
        // setPlaybackPosition.
        playedAdsDuration += adDuration + 1
        AppLogger.debug(NielsenAdTracker::class.java.simpleName, "onAdComplete, played ads duration - $playedAdsDuration")
    }

    override fun trackVideoProgress(
        position: Long,
        adType: AdBreakPosition,
        breakDurationMillis: Long
    ) {
        super.trackVideoProgress(position, adType, breakDurationMillis)
        // Stored in whole seconds and set back to zero by clearUser.
        adBreakDurationSeconds = TimeUnit.MILLISECONDS.toSeconds(breakDurationMillis)
        AppLogger.debug(
            NielsenAdTracker::class.java.simpleName,
            "onAdBreakStart - $adType - $breakDurationMillis"
        )
    }

    override fun clearUser() {
        super.clearUser()
        // Content metadata is sent before the ad state is cleared, but buildContentMetadata reads
        // none of the cleared fields.
        nielsenSdk?.takeIf { it.f() }?.g(buildContentMetadata())
        // After this, the next ad gets suffix 1 and no played-ad seconds are subtracted.
        adIndex = 0
        lastAdProgressSeconds = -1
        adAssetId = null
        adType = null
        adBreakDurationSeconds = 0
        playedAdsDuration = 0
        adDuration = 0
        AppLogger.debug(NielsenAdTracker::class.java.simpleName, "onAdBreakComplete ")
    }

    override fun trackPlaybackProgress(
        position: Long,
        duration: Long,
        playbackSpeed: Float,
        hasAds: Boolean,
        adIndex: Long?,
        isLiveStream: Boolean
    ) {
        super.trackPlaybackProgress(position, duration, playbackSpeed, hasAds, adIndex, isLiveStream)
        // Stored before the SDK calls because buildContentMetadata reads videoLength and hasAds.
        videoLength = duration
        this.hasAds = hasAds
        nielsenSdk?.takeIf { it.f() }?.apply {
            // Channel JSON goes to j before content metadata goes to g.
            j(buildChannelJson())
            g(buildContentMetadata())
        }
        AppLogger.debug(
            NielsenAdTracker::class.java.simpleName,
            "onVideoStart - $duration , pos - $position"
        )
    }

    override fun setBufferRange(
        position: Long,
        bufferEnd: Long
    ) {
        super.setBufferRange(position, bufferEnd)
        AppLogger.debug(NielsenAdTracker::class.java.simpleName, "onVideoProgress - $position")
        val currentSeconds = TimeUnit.MILLISECONDS.toSeconds(position)
        nielsenSdk?.takeIf { it.f() }?.let { nielsenSdk ->
            if (lastVideoProgressSeconds != currentSeconds) {
                // Live streams report the current wall-clock time in seconds
                if (isLive) {
                    // The once-per-second check still compares playback position, not the wall
                    // clock.
                    nielsenSdk.m(Calendar.getInstance().timeInMillis / 1000)
                } else nielsenSdk.m(currentSeconds)
                lastVideoProgressSeconds = currentSeconds
            }
        }
    }

    override fun onVideoCompleted() {
        super.onVideoCompleted()
        nielsenSdk?.takeIf { it.f() }?.a()
    }

    override fun resetSession() {
        super.resetSession()
        nielsenSdk?.takeIf { it.f() }?.n()
    }

    private fun buildChannelJson(): JSONObject =
        JSONObject().apply {
            putJsonString(this, "channelName", config.network)
        }

    private fun buildAdJson(
        adType: AdBreakPosition,
        adAssetId: String?
    ): JSONObject? {
        // Returns null when the id is null or empty, so no ad JSON is built.
        return if (!TextUtils.isEmpty(adAssetId)) {
            JSONObject().apply {
                // The enum name is lowercased independent of the device locale.
                putJsonString(this, "type", adType.name.lowercase(Locale.ROOT))
                putJsonString(this, "assetid", adAssetId)
            }
        } else null
    }

    private fun buildContentMetadata(): JSONObject {
        // Each value goes through putJsonString, so null values become empty strings.
        val contentMetadataJson = JSONObject().apply {
            putJsonString(this, "type", metadata?.nielsen?.nielsenType)
            putJsonString(this, "assetid", metadata?.videoId.toString())
            putJsonString(this, "isfullepisode", if (metadata?.isFullVideo == true) "y" else "n")

            // Show, season and episode are written only for show-related content.
            if (metadata?.isRelatedToShow == true) {
                putJsonString(this, "show", metadata?.showName)
                putJsonString(this, "season", metadata?.seasonNumber.toString())
                putJsonString(this, "episode", metadata?.episodeNumber.toString())
            }
            putJsonString(this, "title", metadata?.title)
            putJsonString(this, "length", "$videoLength")
            putJsonString(this, "crossId1", metadata?.contentType)
            putJsonString(this, "crossId2", config.network.uppercase(Locale.ROOT))

            // A missing premiere date falls back to 0 millis, the Unix epoch, formatted in the
            // device time zone.
            putJsonString(this, "premiereDate", formatPremiereDate(metadata?.premiereDate ?: 0))

            putJsonString(this, "adloadtype", metadata?.nielsen?.nielsenLoadType)
            putJsonString(this, "hasAds", if (hasAds) "1" else "0")
            if (isLive) {
                // Live content is reported with a fixed length of one day in seconds
                putJsonString(this, "isLive", isLive.toString())
                // Replaces the length put above, because a later put on the same key overwrites
                // the earlier value.
                putJsonString(this, "length", "86400")
            }
            putJsonString(this, "tv", "$isLive")
            putJsonString(this, "progen", metadata?.nielsen?.nielsenSummaryTypeCode)
        }
        // An indented toString can throw JSONException; the trace is printed and the JSON is still
        // returned.
        try {
            AppLogger.debug(
                NielsenAdTracker::class.java.simpleName,
                "get content metadata " + contentMetadataJson.toString(4)
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return contentMetadataJson
    }

    private fun formatPremiereDate(millis: Long): String {
        // Creates a new formatter on each call, using the device default locale and time zone.
        val sdf = SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.getDefault())
        return sdf.format(Date(millis))
    }

    private fun putJsonString(
        json: JSONObject,
        key: String,
        value: String?
    ) {
        try {
            // Null is stored as an empty string, so each key passed in appears in the output.
            json.put(key, value ?: "")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    companion object
}
