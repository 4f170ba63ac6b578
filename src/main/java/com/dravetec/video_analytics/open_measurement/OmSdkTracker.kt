/*
 * Feeds playback callbacks from the AnalyticsWrapper chain into two Omid ad sessions built from
 * one native session context: a native-display session for ad events and a video session for media
 * events. Calls must come in order: init stores the context and options and activates Omid,
 * trackInteraction creates both sessions, and logEvent attaches the ad view and creates the event
 * objects. Every playback callback uses null-safe calls, so it does nothing until its events
 * exist. setBufferRange turns buffer positions into quartiles that fire once each, and onAppClose
 * releases both sessions.
 */
package com.dravetec.video_analytics.open_measurement

import android.content.Context
import android.view.View
import androidx.annotation.VisibleForTesting
import com.dravetec.core.analytics.AnalyticsEventBase
import com.dravetec.core.analytics.AnalyticsObserver
import com.dravetec.core.analytics.AnalyticsWrapper
import com.dravetec.core.utils.AppLogger
import com.dravetec.video_analytics.di.KoinProvider
import com.dravetec.video_analytics.utils.OmidResourceReader
import com.iab.omid.library.amcnetworks.Omid
import com.iab.omid.library.amcnetworks.adsession.AdEvents
import com.iab.omid.library.amcnetworks.adsession.AdSession
import com.iab.omid.library.amcnetworks.adsession.AdSessionConfiguration
import com.iab.omid.library.amcnetworks.adsession.AdSessionContext
import com.iab.omid.library.amcnetworks.adsession.CreativeType
import com.iab.omid.library.amcnetworks.adsession.ImpressionType
import com.iab.omid.library.amcnetworks.adsession.Owner
import com.iab.omid.library.amcnetworks.adsession.Partner
import com.iab.omid.library.amcnetworks.adsession.VerificationScriptResource
import com.iab.omid.library.amcnetworks.adsession.media.MediaEvents
import java.net.URL
import java.util.concurrent.TimeUnit

@SuppressWarnings("TooManyFunctions")
class OmSdkTracker(observer: AnalyticsWrapper? = null) : AnalyticsWrapper(observer), KoinProvider {

    companion object {
        private val TAG = OmSdkTracker::class.java.simpleName

        // Duration in milliseconds reported to the media events when isAd is set
        private const val VIDEO_DURATION = 28800000
    }

    /**
     * Ordinals 0 to 2 are compared in setBufferRange so that only a later quartile than the last
     * one sent can fire.
     */
    enum class Quartile {
        FIRST, SECOND, THIRD
    }

    /**
     * logEvent casts its argument to this type, so any other AnalyticsEventBase passed there
     * throws ClassCastException.
     */
    open class AdViewWrapper(val view: View) : AnalyticsEventBase

    /**
     * omidJs is a raw resource id whose text is read as the Omid script; vendorKey and
     * verificationParams are used only when verificationURL is also set.
     */
    data class Options(
        val omidJs: Int,
        val partnerName: String,
        val partnerVersionName: String,
        val vendorKey: String?,
        val customReferenceData: String?,
        val verificationParams: String?,
        val verificationURL: String?
    )

    /**
     * Both sessions are built from the same AdSessionContext but with different creative types;
     * adSession backs adEvents and mediaSession backs mediaEvents.
     */
    private var adSession: AdSession? = null
    private var mediaSession: AdSession? = null
    private var mediaEvents: MediaEvents? = null
    private var adEvents: AdEvents? = null
    private var appContext: Context? = null
    private var options: Options? = null
    /**
     * Starts at -1 so the first buffer update always passes the new-second check, even at second
     * 0.
     */
    private var lastReportedSecond = -1L
    /**
     * Holds the highest quartile sent for the current mediaEvents; null means none has been sent
     * yet.
     */
    private var lastQuartile: Quartile? = null

    /**
     * The super getter is evaluated but its value is dropped; the result is the Omid library
     * version string.
     */
    override val sessionId: String
        get() {
            super.sessionId
            return Omid.getVersion()
        }

    override fun trackInteraction(observer: AnalyticsObserver?) {
        super.trackInteraction(observer)

        // A null options or appContext only logs an error and creates no sessions, so init must
        // run before this.
        options?.let {
            val partner = Partner.createPartner(it.partnerName, it.partnerVersionName)
            appContext?.let { context ->
                val adSession = createNativeAdSession(context, partner, it)
                createAdSessions(adSession)
            } ?: AppLogger.error(TAG, ":: session can not be created with null context")
            // The trailing Unit gives the let block a non-null result, so the outer elvis logs
            // only when options is null.
            Unit
        } ?: AppLogger.error(TAG, ":: session can not be created with null options")
    }

    override fun logEvent(adsViewWrapper: AnalyticsEventBase) {
        super.logEvent(adsViewWrapper)
        AppLogger.debug(TAG, ":: adViewAttached")
        // The view is handed to adSession before the events are created, and each call recreates
        // both event objects and clears lastQuartile.
        val adViewWrapper = adsViewWrapper as AdViewWrapper
        adSession?.c(adViewWrapper.view)
        createAdEvents()
        createMediaEvents()
    }

    override fun onBufferStart() {
        super.onBufferStart()
        AppLogger.debug(TAG, ":: onBufferStart")
        mediaEvents?.b()
    }

    @VisibleForTesting
    fun createAdSessions(adSessionContext: AdSessionContext) {
        // If trackInteraction runs again, both sessions are replaced without the old ones being
        // released first.
        adSession = AdSession.createAdSession(createAdSessionConfig(CreativeType.NATIVE_DISPLAY), adSessionContext)
        mediaSession = AdSession.createAdSession(createAdSessionConfig(CreativeType.VIDEO), adSessionContext)

        AppLogger.debug(TAG, ":: adSession: $adSession")
        AppLogger.debug(TAG, ":: mediaSession: $mediaSession")
    }

    @VisibleForTesting
    fun createAdSessionConfig(creativeType: CreativeType): AdSessionConfiguration {
        // In the configuration below, the fourth argument is the media-events owner. For example,
        // NATIVE_DISPLAY and HTML_DISPLAY give Owner.NONE, while VIDEO gives Owner.NATIVE. The
        // final false turns off verification-script isolation.
        val impressionOwner = Owner.NATIVE

        return AdSessionConfiguration.createAdSessionConfiguration(
            creativeType,
            ImpressionType.VIEWABLE,
            impressionOwner,
            when (creativeType) {
                CreativeType.HTML_DISPLAY, CreativeType.NATIVE_DISPLAY -> Owner.NONE
                else -> impressionOwner
            },
            false
        )
    }

    @VisibleForTesting
    fun createNativeAdSession(
        context: Context,
        partner: Partner,
        data: Options
    ): AdSessionContext = AdSessionContext.createNativeAdSessionContext(
        partner,
        OmidResourceReader.readRawResource(context, data.omidJs),
        createVerificationScripts(data),
        null,
        data.customReferenceData
    )

    /**
     * The truncated percentage maps to the highest quartile reached. For example, 15 s of
     * 60 s gives 25 (FIRST), and 16 s gives 26 (FIRST). A zero duration divides to NaN or
     * Infinity, which never matches.
     */
    private fun getQuartile(position: Long, duration: Long): Quartile? {
        val percent = ((position / duration.toDouble()) * 100).toInt()
        // Percentages below 25, or above 100 when the position is past the duration, give null and
        // so send nothing.
        return when (percent) {
            in 25 until 50 -> Quartile.FIRST
            in 50 until 75 -> Quartile.SECOND
            in 75..100 -> Quartile.THIRD
            else -> null
        }
    }

    fun init(appContext: Context, options: Options): OmSdkTracker {
        this.appContext = appContext
        this.options = options
        AppLogger.debug(TAG, ":: init OM SDK")
        // Activation is guarded, so calling init a second time only logs an error instead of
        // activating Omid again.
        activateOmSdk(appContext)
        return this
    }

    @VisibleForTesting
    fun createAdEvents() {
        adEvents = AdEvents.createAdEvents(adSession)
        adSession?.d()

        AppLogger.debug(TAG, ":: adEvents created - $adEvents")
    }

    @VisibleForTesting
    fun createMediaEvents() {
        mediaEvents = MediaEvents.createMediaEvents(mediaSession)
        // Clearing lastQuartile lets the quartiles fire again for the new media events, while
        // lastReportedSecond keeps its old value.
        lastQuartile = null
        mediaSession?.d()

        AppLogger.debug(TAG, ":: mediaEvents created - $mediaEvents")
    }

    @VisibleForTesting
    fun dispatchQuartile(quartile: Quartile?) {
        // A null quartile matches no branch and sends nothing.
        when (quartile) {
            Quartile.FIRST -> {
                AppLogger.debug(TAG, ":: mediaEvents -> firstQuartile()")
                mediaEvents?.g()
            }

            Quartile.SECOND -> {
                AppLogger.debug(TAG, ":: mediaEvents -> midpoint()")
                mediaEvents?.h()
            }

            Quartile.THIRD -> {
                AppLogger.debug(TAG, ":: mediaEvents -> thirdQuartile()")
                mediaEvents?.l()
            }

            else -> null
        }
    }

    override fun resetSession() {
        super.resetSession()
        AppLogger.debug(TAG, ":: onVideoPause")
        mediaEvents?.i()
    }

    @VisibleForTesting
    fun releaseSessions() {
        // The session references are kept but the events are cleared, so playback callbacks do
        // nothing until logEvent creates new events.
        adSession?.b()
        mediaSession?.b()

        adEvents = null
        mediaEvents = null
    }

    @VisibleForTesting
    fun activateOmSdk(context: Context) {
        if (!Omid.isActive()) {
            Omid.activate(context)
        } else AppLogger.error(TAG, ":: Omid SDK is already activated")
    }

    @VisibleForTesting
    fun createVerificationScripts(options: Options): List<VerificationScriptResource> {
        // Options without a verification URL give no verification script.
        if (options.verificationURL == null) return emptyList()
        // When verificationParams is null, vendorKey is ignored. A malformed verificationURL makes
        // the URL constructor throw MalformedURLException.
        return listOf(
            if (options.verificationParams == null)
                VerificationScriptResource.createVerificationScriptResourceWithoutParameters(URL(options.verificationURL))
            else
                VerificationScriptResource.createVerificationScriptResourceWithParameters(
                    options.vendorKey,
                    URL(options.verificationURL),
                    options.verificationParams
                )
        )
    }

    override fun onVideoStart() {
        super.onVideoStart()
        AppLogger.debug(TAG, ":: onBufferStop")
        mediaEvents?.a()
    }

    override fun onVideoCompleted() {
        super.onVideoCompleted()
        AppLogger.debug(TAG, ":: onVideoCompleted")
        mediaEvents?.c()
    }

    override fun setVideoDuration(position: Long) {
        super.setVideoDuration(position)
        AppLogger.debug(TAG, ":: onVideoPlay on $position")
        mediaEvents?.j()
    }

    override fun onAppClose() {
        super.onAppClose()
        AppLogger.debug(TAG, ":: videoPlayerReleasedEvent")
        releaseSessions()
    }

    override fun trackPlaybackProgress(
        position: Long,
        duration: Long,
        volume: Float,
        adLoaded: Boolean,
        adDuration: Long?,
        isAd: Boolean
    ) {
        super.trackPlaybackProgress(position, duration, volume, adLoaded, adDuration, isAd)

        // When isAd is set, the fixed VIDEO_DURATION replaces the duration passed in.
        val videoDuration = if (isAd) VIDEO_DURATION else duration

        AppLogger.debug(TAG, ":: onVideoStart with duration $videoDuration and volume $volume")
        // start is called on every progress update with the duration converted to a float.
        mediaEvents?.start(videoDuration.toFloat(), volume)

        // The two adEvents calls run only when adLoaded is true, and they do nothing if logEvent
        // has not yet created adEvents.
        if (adLoaded) {
            AppLogger.debug(TAG, ":: onAdLoaded asset duration: $videoDuration")
            adEvents?.c()
            adEvents?.b()
        }
    }

    override fun setBufferRange(bufferStart: Long, bufferEnd: Long) {
        super.setBufferRange(bufferStart, bufferEnd)

        // bufferStart is used as the playback position and bufferEnd as the total length, and both
        // are truncated to whole seconds.
        val highWaterMarkSec = TimeUnit.MILLISECONDS.toSeconds(bufferStart)
        val durationSec = TimeUnit.MILLISECONDS.toSeconds(bufferEnd)
        // Quartiles are checked once per new second, and each quartile is sent only once for
        // the current media events, when it is first reached. The -1 start lets second 0 through.
        if (lastReportedSecond != highWaterMarkSec) {
            val quartile = getQuartile(highWaterMarkSec, durationSec)
            // Example: 15,500 of 60,000 ms gives 15 of 60 s, which is 25%, so FIRST is sent. At 30
            // s SECOND is sent. Seeking back to 20 s gives FIRST again, but its ordinal 0 is not
            // above 1, so nothing is sent.
            if (quartile != null && quartile.ordinal > (lastQuartile?.ordinal ?: -1)) {
                dispatchQuartile(quartile)
                lastQuartile = quartile
            }
            lastReportedSecond = highWaterMarkSec
        }
    }
}
