package com.dravetec.microapp.video_player.player.dataloader

import android.content.Context
import android.provider.Settings

import com.dravetec.casting.CastingManager
import com.dravetec.casting.MediaLoadingCallback
import com.dravetec.casting.model.AnalyticsData
import com.dravetec.casting.model.CastingRequestModel
import com.dravetec.casting.model.CastingVideoData
import com.dravetec.core.analytics.event_bus.MParticleEventBus
import com.dravetec.core.analytics.model.StartType
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.auth.model2.MvpdUser
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.utils.AppLogger
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.domain.ContentParams
import com.dravetec.microapp.video_player.model.VideoPlayerModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Loads video data and hands it to the Cast device through CastingManager instead of a local
 * player; dependencies come from Koin.
 */
class ChromecastVideoDataLoader : VideoDataLoader(), KoinComponent {

    private val context: Context by inject()
    private val localAppConfig: LocalAppConfig by inject()
    private val dataMapper: DtoMapper<ContentItem, VideoPlayerModel> by inject()
    private val analyticsEventBus: MParticleEventBus by inject()
    private val castingManager: CastingManager by inject()

    private var mpid: String? = null
    private var mpSessionId: String? = null
    private var loadContentDisposable: Disposable? = null

    /**
     * The analytics ids are collected from construction on, so they can be filled in before the
     * first cast starts.
     */
    init {
        subscribeForMparticalFields()
    }

    /**
     * Load video data using provided [videoId], [programId]
     * and [networkId].
     * Loaded data is transferred to the Chromecast device.
     *
     * [AuthenticationRequired] is returned only when the user is not
     * authenticated and the video requires authentication.
     */
    override suspend fun loadVideoData(
        videoId: String,
        programId: String,
        networkId: String
    ): VideoLoadingResult {
        // The result from the manifest load is always either VideoLoadingSuccess or
        // VideoLoadingError, so the cast below relies on that.
        val videoLoadingResult: VideoLoadingResult =
            loadPlayerManifest(videoId, programId, networkId)
        if (videoLoadingResult is VideoLoadingError) return videoLoadingResult

        val videoLoadingSuccess = videoLoadingResult as VideoLoadingSuccess
        checkIfPreviouslyWatched(videoLoadingSuccess.videoPlayerModel)
        val isVideoRequiresAuthentication: Boolean =
            isVideoRequiresAuthentication(videoLoadingSuccess.videoPlayerModel)
        // Authenticated users always go through the token load; a failed token load does not stop
        // casting.
        return if (isUserAuthenticated()) {
            loadAdobeTokenAndStartCasting(videoLoadingSuccess)
        } else {
            // Unauthenticated users can cast only videos that don't require authentication
            if (isUserAuthenticated() || isVideoRequiresAuthentication) {
                AuthenticationRequired
            } else {
                // Casting goes ahead with no resource token.
                startVideoCasting(videoLoadingSuccess.videoPlayerModel, null)
            }
        }
    }

    /**
     * Loads the player manifest and maps it to a [VideoPlayerModel].
     */
    private suspend fun loadPlayerManifest(
        contentId: String,
        type: String,
        brand: String
    ): VideoLoadingResult = suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation {
            // Cancelling the caller's coroutine also stops the Rx chain, so loading and mapping do
            // not keep running.
            loadContentDisposable.safelyDispose()
        }
        // Only one content load is tracked at a time: a load still running is disposed before its
        // handle is overwritten, or it could no longer be disposed.
        loadContentDisposable.safelyDispose()

        // Fetching runs on io, mapping on computation, and the result is delivered on the main
        // thread.
        loadContentDisposable = loadContentUseCase
            .execute(
                ContentParams.create(
                    contentId = contentId,
                    type = type,
                    brand = brand
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .map { contentItem: ContentItem ->
                dataMapper.convert(contentItem = contentItem)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { videoPlayerModel ->
                    if (continuation.isActive) {
                        // The result is delivered only while the caller is still waiting; after
                        // cancellation it is dropped.
                        continuation.resume(
                            VideoLoadingSuccess(
                                videoPlayerModel = videoPlayerModel
                            )
                        )
                    }
                },
                { throwable ->
                    AppLogger.error(
                        ChromecastVideoDataLoader::class.java.simpleName,
                        "::video-player module loading failed: ${throwable.localizedMessage}"
                    )
                    // A failed load is logged and returned as a result, not thrown.
                    if (continuation.isActive) {
                        continuation.resume(VideoLoadingError(throwable = throwable))
                    }
                }
            )
    }

    /**
     * Only MVPD users get the Adobe and provider fields in the request.
     */
    private fun isAuthorizationDataNeededForCasting() =
        getAuthenticationRepository().getAuthMarker() is MvpdUser

    private fun getCastingRequestModelJsonObject(
        videoPlayerModel: VideoPlayerModel,
        authenticationToken: String?,
        resourceToken: String?
    ): CastingRequestModel {
        val model =
            CastingRequestModel.Builder()
                .token(authenticationToken)
                .shortMediaToken(resourceToken)
                .nId(videoPlayerModel.videoData?.nId)
                .bcAccountId(getRemoteConfig().keys?.bcAccountId)
                .videoId(videoPlayerModel.metadata?.videoId())
                .playerId(getRemoteConfig().keys?.bcPlayerId)
                .playbackServiceUrl("${getRemoteConfig().playbackConfig.baseUrl}playback-id/api/v1")
                .isLive(videoPlayerModel.metadata?.isLive() ?: false)
                .deviceId(localAppConfig.deviceUUID)
                .networkCode(getRemoteConfig().channelConfig?.fullName)
                .tenant(localAppConfig.tenant)
                .platform(localAppConfig.platform)
                .nextVideoUrl(videoPlayerModel.upNextModel?.watchNextVideoButton?.navigationRoute?.endpoint)
                .analytics(getAnalyticsDataForChromecast(videoPlayerModel))

        if (isAuthorizationDataNeededForCasting()) {
            val authMarker = getAuthenticationRepository().getAuthMarker() as? MvpdUser

            model.adobeId(authMarker?.adobeId)
            model.accountId(authMarker?.adobeId)
            model.shortname(authMarker?.mvpdProviderId)
            // Null flags from the auth marker are sent as false.
            model.concurrencyMonitoring(authMarker?.isConcurrencyMonitoringEnabled ?: false)
            model.hbaStatus(authMarker?.isHbaEnabled ?: false)
        }

        if (videoPlayerModel.metadata?.isLive() == true) {
            // For live content the livestream id is the same value as the video id.
            model.livestreamId(videoPlayerModel.metadata?.videoId())
        }

        return model.build()
    }

    /**
     * Empty strings stand in for a missing video id, program id or rating.
     */
    private suspend fun loadAdobeTokenAndStartCasting(
        videoLoadingSuccess: VideoLoadingSuccess
    ): VideoLoadingResult {
        val adobeToken: String? =
            if (isUserAuthenticated()) {
                val metadata = videoLoadingSuccess.videoPlayerModel.metadata
                val adobeTokenLoadingResult = loadAdobeToken(
                    videoId = metadata?.videoId() ?: "",
                    programId = metadata?.programId() ?: "",
                    rating = videoLoadingSuccess.videoPlayerModel.videoData?.rating ?: ""
                )
                // On failure the error is logged and casting continues with a null resource token.
                when (adobeTokenLoadingResult) {
                    is AdobeTokenLoadingError -> {
                        AppLogger.error(
                            this@ChromecastVideoDataLoader::class.java.simpleName,
                            "Adobe token loading failed! Please be sure that it isn't " +
                                "required for casting!"
                        )
                        null
                    }

                    is AdobeTokenLoadingSuccess -> adobeTokenLoadingResult.token
                }
            } else {
                null
            }
        return startVideoCasting(videoLoadingSuccess.videoPlayerModel, adobeToken)
    }

    private fun subscribeForMparticalFields() {
        analyticsEventBus
            .apply {
                // mpid and mpSessionId keep the latest emitted values and stay null until the
                // streams emit, so early casts send null ids.
                userIdStream.subscribe {
                    mpid = it.userId.toString()
                }

                sessionStream.subscribe {
                    mpSessionId = it.sessionUuid
                }
            }
    }

    private fun getAnalyticsDataForChromecast(videoPlayerModel: VideoPlayerModel): AnalyticsData {
        val userStatus = if (isUserAuthenticated()) "auth" else "unauth"

        // Only a start time of exactly 0 counts as autoplay; null or any other value counts as
        // continue watching.
        val javaDateFormat: String =
            if (videoPlayerModel.videoData?.playbackStartTime == 0L) {
                StartType.START_TYPE_AUTOPLAY.actionName
            } else {
                StartType.START_TYPE_CONTINUE_WATCHING.actionName
            }

        return AnalyticsData(
            youboraAppId = getRemoteConfig().analyticsConfig?.youbora?.let {
                it.youboraAppId
            },
            heartbeatTitle = videoPlayerModel.videoData?.title,
            isLive = videoPlayerModel.metadata?.isLive() ?: false,
            channelName = getRemoteConfig().channelConfig?.fullName,
            seriesNName = videoPlayerModel.videoData?.showTitle,
            seasonNumber = videoPlayerModel.metadata?.seasonNumber(),
            pgMSeriesId = videoPlayerModel.metadata?.programId(),
            serviceId = getRemoteConfig().channelConfig?.serviceId,
            nId = videoPlayerModel.videoData?.nId,
            consumerId = videoPlayerModel.metadata?.contentId(),
            emailId = "",
            appVersion = localAppConfig.buildVersion,
            brandName = getRemoteConfig().analyticsConfig?.youbora?.let {
                it.appName
            },
            brandId = videoPlayerModel.metadata?.videoId(),
            userStatus = userStatus,
            isLogin = true,
            startType = javaDateFormat,
            devicePlatform = localAppConfig.platform,
            mpid = mpid,
            mpSessionId = mpSessionId,
            pgMEpisodeNUmber = videoPlayerModel.metadata?.episodeNumber(),
            pgMEpisodeName = videoPlayerModel.videoData?.title,
            anvackerId = castingManager.getAnalyticsId(),
            referenceId = videoPlayerModel.metadata?.contentId(),
            taxonomy = "",
            contentCategory = "",
            contentCountry = "",
            channelCategory = "",
            pgmAdvertisingId = localAppConfig.advertisingID,
            pgmDeviceAndroidId = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            ),
            pgDeviceId = localAppConfig.platform,
        )
    }

    /**
     * The show title is used when it is not empty, then the episode title, then "".
     */
    private fun getChromecastVideoTitle(videoPlayerModel: VideoPlayerModel): String {
        val result =
            if (videoPlayerModel.videoData?.showTitle.isNullOrEmpty()) {
                videoPlayerModel.videoData?.title ?: ""
            } else {
                videoPlayerModel.videoData?.showTitle ?: ""
            }

        return result
    }

    /**
     * With a show title, the subtitle is "<season/episode>, <title>", e.g. "S1 E2" and "Pilot"
     * give "S1 E2, Pilot"; a null season/episode gives ", Pilot". Without a show title it is "".
     */
    private fun getChromecastVideoSubtitle(videoPlayerModel: VideoPlayerModel): String {
        val result =
            if (videoPlayerModel.videoData?.showTitle.isNullOrEmpty()) {
                ""
            } else {
                val seasonEpisodeNumber: String = when (videoPlayerModel.videoData?.seasonEpisodeNumber == null) {
                    true -> ""
                    false -> videoPlayerModel.videoData?.seasonEpisodeNumber ?: ""
                }
                val vodTitle: String = videoPlayerModel.videoData?.title ?: ""
                "$seasonEpisodeNumber, $vodTitle"
            }

        return result
    }

    private fun getCastingVideoData(
        videoPlayerModel: VideoPlayerModel,
        authenticationToken: String?,
        resourceToken: String?
    ): CastingVideoData =
        CastingVideoData(
            nId = videoPlayerModel.videoData?.nId,
            videoId = videoPlayerModel.videoData?.properties?.videoId ?: "",
            videoTitle = getChromecastVideoTitle(videoPlayerModel),
            subtitle = getChromecastVideoSubtitle(videoPlayerModel),
            posterUrl = videoPlayerModel.videoData?.assetCastingPoster
                ?: videoPlayerModel.videoData?.image ?: "",
            startingPosition = videoPlayerModel.videoData?.playbackStartTime,
            isAd = true,
            showSubtitles = videoPlayerModel.metadata?.isLive() != true,
            networkName = videoPlayerModel.network,
            castingRequest =
            getCastingRequestModelJsonObject(
                videoPlayerModel = videoPlayerModel,
                authenticationToken = authenticationToken,
                resourceToken = resourceToken
            ),
            nextVideoUrl = videoPlayerModel.upNextModel?.watchNextVideoButton?.navigationRoute?.endpoint,
            contentType = videoPlayerModel.videoData?.contentType,
            seriesId = videoPlayerModel.videoData?.seriesID
        )

    /**
     * loadMedia is called on the main thread. suspendCoroutine is not cancellable, so the caller
     * stays suspended until the callback resumes it.
     */
    private suspend fun startVideoCasting(
        videoPlayerModel: VideoPlayerModel,
        adobeToken: String?
    ): VideoLoadingResult =
        withContext(Dispatchers.Main) {
            suspendCoroutine { continuation ->
                castingManager
                    .loadMedia(
                        mediaData =
                        getCastingVideoData(
                            videoPlayerModel = videoPlayerModel,
                            authenticationToken = getAuthenticationRepository().getAuthenticationToken(),
                            resourceToken = adobeToken
                        ),
                        callback =
                        object : MediaLoadingCallback {
                            override fun onCastingMediaLoaded() {
                                continuation.resume(CastingSuccess)
                            }

                            fun onCastingMediaLoadingFailed() {
                                continuation.resume(CastingError)
                            }
                        }
                    )
            }
        }
}
