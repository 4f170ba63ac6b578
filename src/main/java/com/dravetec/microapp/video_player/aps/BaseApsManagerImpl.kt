/*
 * Requests ad bids from the Fire TV ad SDK for a piece of content and decides whether such bids
 * may be requested. getBids picks a slot id from the content's age and type, and lets subclasses
 * swap in a live slot through initLiveApsSlotId. It then suspends until the SDK callback resumes
 * it with a query string of targeting parameters or an empty string. isApsAllowed is a separate
 * gate that chains local, device, remote-config and user checks; getBids does not call it itself.
 */
package com.dravetec.microapp.video_player.aps

import android.content.Context
import com.amazon.device.ads.aftv.AdBreakPattern
import com.amazon.device.ads.aftv.AmazonFireTVAdCallback
import com.amazon.device.ads.aftv.AmazonFireTVAdRequest
import com.amazon.device.ads.aftv.AmazonFireTVAdResponse
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.extensions.isFireTv
import com.dravetec.core.auth.model2.AmcPlusNativeUser
import com.dravetec.core.auth.model2.M15AuthIdentity
import com.dravetec.core.auth.model2.MvpdUser
import com.dravetec.core.utils.AppLogger
import com.dravetec.libraries.auth.core.data.repository.AuthRepository
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import kotlinx.coroutines.flow.first
import org.koin.core.component.inject
import java.util.Calendar
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

open class BaseApsManagerImpl(
    private val apsKeys: APSKeys,
) : APSManager, VideoPlayerKoinComponent {
    private val context: Context by inject()
    private val authRepo: AuthRepository by inject()
    private val remoteConfig: RemoteAppConfig by inject()

    companion object Constants {
        const val PREMIERE_AGE = 345600000
        const val TIMEOUT = 1500L
        const val TYPE_VIDEO_EXTRA = "extra"
        const val TYPE_VIDEO_MOVIE = "movie"
    }

    /**
     * Hook for subclasses; here the live flag and live slot are ignored and the computed slot id
     * is returned unchanged.
     */
    open fun initLiveApsSlotId(
        forLive: Boolean,
        builderId: String,
        liveApsSlot: String,
    ): String = builderId

    override suspend fun getBids(forContent: ApsDataProvider, forLive: Boolean): String {
        return if (forContent.isDataValid()) {
            var apsSlotID = apsKeys.apsSlotAmc36
            val currentTime = Calendar.getInstance().timeInMillis
            // A null premiereDate counts as 0, so the difference is the whole current epoch time
            // and such content falls back to apsSlotAmc16. Content that premiered within
            // PREMIERE_AGE milliseconds keeps apsSlotAmc36.
            if ((currentTime - (forContent.premiereDate ?: 0L)) > PREMIERE_AGE) {
                apsSlotID = apsKeys.apsSlotAmc16
            }
            // Content type overrides the age-based choice: movies and extras get their own slots
            // whatever the premiere date, and other types keep the age-based slot.
            when (forContent.contentType) {
                TYPE_VIDEO_MOVIE -> apsSlotID = apsKeys.apsSlotAmc57
                TYPE_VIDEO_EXTRA -> apsSlotID = apsKeys.apsSlotAmcPreroll
            }

            val builderId = initLiveApsSlotId(forLive, apsSlotID, apsKeys.apsSlotAmcLive)
            val pattern = AdBreakPattern.builder()
                .withId(builderId)
                .withJsonString(forContent.buildJsonContent())
                .build()

            // Bridges the callback-based request into the suspend function. Both callbacks resume
            // the continuation, and failures resume it with an empty string, so callers get a
            // string rather than an exception.
            return suspendCoroutine { continuation ->
                val request = AmazonFireTVAdRequest.builder()
                    .withAppID(apsKeys.applicationId)
                    .withContext(context)
                    .withAdBreakPattern(pattern)
                    .withTimeOut(TIMEOUT)
                    .withCallback(object : AmazonFireTVAdCallback {
                        override fun onFailure(response: AmazonFireTVAdResponse) {
                            handleError(continuation, response)
                        }

                        override fun onSuccess(response: AmazonFireTVAdResponse) {
                            AppLogger.info(":: Aps", "Bid response: reasonString: [reasonString: ${response.reasonString}, adServerTargetingParams: ${response.adServerTargetingParams}]")
                            handleSuccess(continuation, response, forLive)
                        }
                    }).withTestFlag(false)
                    .build()
                AppLogger.info(":: Aps", "AmazonFireTVAdRequest: [appId: ${apsKeys.applicationId}, adBreakPattern builderId: $builderId ]")
                request.executeRequest()
            }
        } else {
            ""
        }
    }

    private fun handleError(continuation: Continuation<String>, response: AmazonFireTVAdResponse) {
        AppLogger.info(
            BaseApsManagerImpl::class.java.simpleName,
            ":: Aps onFailure: ${response.reasonString}",
        )
        continuation.resume("")
    }

    private fun handleSuccess(continuation: Continuation<String>, response: AmazonFireTVAdResponse, forLive: Boolean) {
        val parameters = response.adServerTargetingParams
        if (!parameters.isNullOrEmpty()) {
            val logString =
                String.format(":: APS Filtered list: %s", parameters)
            AppLogger.info(BaseApsManagerImpl::class.java.simpleName, logString)
            var formattedApsResponse: String =
                parameters
                    .joinToString("&") {
                        // For live playback the amznslots key gets a 1-based position suffix; e.g.
                        // parameters [amznbid=a, amznslots=b] give "amznbid=a&amznslots_2=b" for
                        // live and "amznbid=a&amznslots=b" otherwise.
                        val suffix =
                            if (forLive && it.key == "amznslots") "_" + (parameters.indexOf(it) + 1) else ""
                        String.format("%s%s=%s", it.key, suffix, it.value)
                    }
            // Live results carry a leading &, e.g. "&amznbid=a&amznslots_2=b".
            formattedApsResponse = if (forLive) "&$formattedApsResponse" else formattedApsResponse
            continuation.resume(formattedApsResponse)
        } else {
            continuation.resume("")
        }
    }

    /**
     * Returns false at the first failing check: local switch, Fire TV device, then the remote
     * allowAps flag, where null featureFlags counts as off. Live streams skip the user check
     * entirely.
     */
    override suspend fun isApsAllowed(isLive: Boolean): Boolean {
        if (apsKeys.isApsEnabledLocally.not()) {
            return false
        }

        val isFireTv = context.packageManager.isFireTv()
        if (isFireTv.not()) {
            return false
        }

        val shouldAllowAps = remoteConfig.featureFlags?.allowAps ?: false
        if (!shouldAllowAps) {
            return false
        }

        return if (isLive) {
            true
        } else {
            isUserAPSEligible()
        }
    }

    private suspend fun isUserAPSEligible(): Boolean {
        // Any auth state that is not an M15AuthIdentity becomes null and is therefore treated as
        // eligible.
        val user = authRepo.observeAuthState().first().takeIf { it is M15AuthIdentity }
        // Only authenticated identities that are neither MVPD users nor ad-tier subscribers are excluded
        return user == null || user is MvpdUser || (user is AmcPlusNativeUser && user.isAdTierSubscriber)
    }
}
