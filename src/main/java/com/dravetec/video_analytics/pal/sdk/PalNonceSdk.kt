/*
 * An analytics-chain link that passes every call on through super and also feeds the Google PAL
 * SDK. initPalSdk builds the nonce loader and fixed partner fields, and setUserId and
 * setScreenName store request values. setViewportSize stores the size and starts a nonce request
 * with a fresh random session id. A loaded NonceManager is kept, progress ticks send playback
 * start once per manager, and backgrounding sends playback end and drops it.
 */
package com.dravetec.video_analytics.pal.sdk

import android.content.Context
import com.dravetec.core.analytics.AnalyticsWrapper
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.utils.AppLogger
import com.dravetec.video_analytics.di.KoinProvider
import com.google.ads.interactivemedia.pal.ConsentSettings
import com.google.ads.interactivemedia.pal.NonceLoader
import com.google.ads.interactivemedia.pal.NonceManager
import com.google.ads.interactivemedia.pal.NonceRequest
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import org.koin.core.component.inject
import java.util.UUID

internal class PalNonceSdk(
    nextWrapper: AnalyticsWrapper? = null,
) : AnalyticsWrapper(nextWrapper), KoinProvider {

    /**
     * Injected lazily through Koin and read only in initPalSdk, for the partner name and player
     * type.
     */
    private val config by inject<RemoteAppConfig>()

    lateinit var consentSettings: ConsentSettings
    lateinit var nonceLoader: NonceLoader
    private var nonceManager: NonceManager? = null
    /**
     * Holds the manager that already got sendPlaybackStart, compared by identity against
     * nonceManager.
     */
    private var playbackStartedManager: NonceManager? = null

    // nonce request parameters
    private var descriptionUrl: String = ""
    /**
     * A nonce request is built from whatever these fields hold when setViewportSize runs, so later
     * setter calls only reach later requests.
     */
    private var omidPartnerVersion: String = ""
    private var omidVersion: String = ""
    private var omidPartnerName: String = ""
    private var playerType: String = ""
    private var playerVersion: String = ""
    private var videoPlayerHeight: Int = 0
    private var videoPlayerWidth: Int = 0

    /**
     * Inner, so a success writes the outer nonceManager, and a newer success replaces the older
     * manager.
     */
    inner class NonceLoadListener :
        OnSuccessListener<NonceManager>,
        OnFailureListener {

        override fun onSuccess(manager: NonceManager) {
            nonceManager = manager
            val nonceString = manager.nonce
            AppLogger.debug(NonceLoadListener::class.java.simpleName, "nonceString: $nonceString")
        }

        /**
         * On failure, nonceManager keeps its previous value, so progress ticks keep using the
         * older manager, if any.
         */
        override fun onFailure(error: Exception) {
            AppLogger.error(NonceLoadListener::class.java.simpleName, "Nonce generation failed: ${error.message}")
        }
    }

    override fun setViewportSize(height: Int, width: Int) {
        super.setViewportSize(height, width)
        videoPlayerHeight = height
        videoPlayerWidth = width
        AppLogger.debug(PalNonceSdk::class.java.simpleName, "height/width: $height/$width")
        // Each viewport change requests a new nonce, which needs initPalSdk to have run first,
        // since nonceLoader is lateinit and throws if unset.
        requestNonce()
    }

    override fun setScreenName(playerVersion: String) {
        super.setScreenName(playerVersion)
        this.playerVersion = playerVersion
        AppLogger.debug(PalNonceSdk::class.java.simpleName, "playerVersion: $playerVersion")
    }

    override fun trackPlaybackProgress(
        position: Long,
        duration: Long,
        speed: Float,
        isPlaying: Boolean,
        bufferPosition: Long?,
        isSeeking: Boolean,
    ) {
        super.trackPlaybackProgress(
            position,
            duration,
            speed,
            isPlaying,
            bufferPosition,
            isSeeking,
        )
        // Sends playback start once for each manager held.
        val manager = nonceManager
        // For example, when manager A loads, the first tick sends start and later ticks skip it.
        // Once B replaces A, the next tick sends start for B.
        if (manager != null && manager !== playbackStartedManager) {
            manager.sendPlaybackStart()
            playbackStartedManager = manager
            AppLogger.debug(PalNonceSdk::class.java.simpleName, ":: sendPlaybackStart()")
        }
    }

    override fun setUserId(url: String) {
        super.setUserId(url)
        // The value passed as a user id is stored and sent as the description URL.
        this.descriptionUrl = url
        AppLogger.debug(PalNonceSdk::class.java.simpleName, "descriptionUrl: $descriptionUrl")
    }

    override fun onAppBackground() {
        super.onAppBackground()
        nonceManager?.sendPlaybackEnd()
        // Clearing this stops playback-start calls until a new nonce loads.
        nonceManager = null
        AppLogger.debug(PalNonceSdk::class.java.simpleName, ":: sendPlaybackEnd()")
    }

    private fun requestNonce() {
        // IAB API framework codes: VPAID 2.0 and OMID 1.0
        val supportedApiFrameworkTypes = HashSet<Int>()
        supportedApiFrameworkTypes.add(2)
        supportedApiFrameworkTypes.add(7)

        val nonceRequest = NonceRequest.builder()
            .descriptionURL(descriptionUrl)
            .omidVersion(omidVersion)
            .omidPartnerVersion(omidPartnerVersion)
            .omidPartnerName(omidPartnerName)
            .playerType(playerType)
            .playerVersion(playerVersion)
            .sessionId(generateSessionId().toString())
            .supportedApiFrameworks(supportedApiFrameworkTypes)
            .videoPlayerHeight(videoPlayerHeight)
            .videoPlayerWidth(videoPlayerWidth)
            .build()

        AppLogger.debug(PalNonceSdk::class.java.simpleName, "nonceRequest: $nonceRequest")

        val nonceLoadListener = NonceLoadListener()
        nonceLoader.loadNonceManager(nonceRequest)
            .addOnSuccessListener(nonceLoadListener)
            .addOnFailureListener(nonceLoadListener)
    }

    /**
     * Called once per request, so each nonce carries its own session id.
     */
    private fun generateSessionId(): UUID {
        val sessionId = UUID.randomUUID()
        AppLogger.debug(PalNonceSdk::class.java.simpleName, "sessionId: $sessionId")
        return sessionId
    }

    /**
     * Returns this so the result can be linked into the wrapper chain. Remote config values win,
     * with fixed fallbacks when the pal section or a field is missing.
     */
    fun initPalSdk(appContext: Context, omidPartnerVersion: String, app: String?): AnalyticsWrapper {
        consentSettings = ConsentSettings.builder().build()
        nonceLoader = NonceLoader(appContext, consentSettings)
        this.omidPartnerVersion = omidPartnerVersion
        // A null app gives an empty OMID version.
        omidVersion = app ?: ""
        omidPartnerName = config.analytics?.pal?.omidPartnerName ?: "Amcnetworks"
        playerType = config.analytics?.pal?.playerType ?: "BrightcovePlayer"
        AppLogger.debug(PalNonceSdk::class.java.simpleName, "Init Pal SDK")
        return this
    }
}
