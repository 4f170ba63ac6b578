/*
 * Loads a video's content item, maps it to a VideoPlayerModel and hands the result to the
 * CastingManager so a Chromecast receiver starts playback. loadVideoData drives the flow: it
 * fetches and maps the manifest with RxJava, decides from the user's authentication state whether
 * an Adobe token is fetched or casting is refused, then suspends until the casting callback
 * reports the media loaded. The request sent to the receiver bundles video metadata, tokens, MVPD
 * account fields and analytics data built here. mParticle user and session ids are cached from
 * event bus streams that are subscribed when the loader is constructed, and they are read when
 * analytics data is built.
 */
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
import com.dravetec.libraries.content_compiler.domain.LoadContentUseCase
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

class ChromecastVideoDataLoader : VideoDataLoader(), KoinComponent {

    /**
     * Used only to reach the content resolver that supplies the ANDROID_ID sent as the analytics
     * appId.
     */
    private val context: Context by inject()
    private val localAppConfig: LocalAppConfig by inject()
    private val dataMapper: DtoMapper<ContentItem, VideoPlayerModel> by inject()
    private val analyticsEventBus: MParticleEventBus by inject()
    private val castingManager: CastingManager by inject()

    /**
     * Both stay null until the event bus emits a user id or session, so analytics built before
     * then carry null for mParticleId and sessionId.
     */
    private var mpid: String? = null
    private var mpSessionId: String? = null
    /**
     * Holds the single in-flight manifest request so that a new load or a coroutine cancellation
     * can dispose of it.
     */
    private var loadContentDisposable: Disposable? = null

    /**
     * Subscribing at construction lets the mParticle ids arrive before any video is cast from this
     * loader.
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
        // Any failure from the manifest fetch or the mapping comes back as VideoLoadingError and
        // is returned unchanged.
        val videoLoadingResult: VideoLoadingResult =
            loadPlayerManifest(videoId, programId, networkId)
        if (videoLoadingResult is VideoLoadingError) return videoLoadingResult

        // loadPlayerManifest produces only VideoLoadingSuccess or VideoLoadingError, so after the
        // error check this cast cannot fail.
        val videoLoadingSuccess = videoLoadingResult as VideoLoadingSuccess
        checkIfPreviouslyWatched(videoLoadingSuccess.videoPlayerModel)
        val isVideoRequiresAuthentication: Boolean =
            isVideoRequiresAuthentication(videoLoadingSuccess.videoPlayerModel)
        // Authenticated users always reach casting, with or without a token; unauthenticated users
        // are stopped only when the video demands authentication.
        return if (isUserAuthenticated()) {
            loadAdobeTokenAndStartCasting(videoLoadingSuccess)
        } else {
            // Unauthenticated users can cast only videos that don't require authentication
            if (isUserAuthenticated() || isVideoRequiresAuthentication) {
                AuthenticationRequired
            } else {
                // A null Adobe token means the receiver gets no short media token for this free
                // video.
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
            // Disposing on cancellation stops the Rx chain, so no mapping or callback runs for a
            // caller that has gone away.
            safelyDispose(loadContentDisposable)
        }
        // Drops any earlier request before starting a new one, so only the latest load can resume
        // a continuation.
        safelyDispose(loadContentDisposable)

        // The content is fetched on the io scheduler, mapped on the computation scheduler and
        // delivered on the main thread; the arguments are passed as contentId, then brand
        // (networkId), then type (programId).
        loadContentDisposable = loadContentUseCase
            .execute(
                LoadContentUseCase.ContentParams.ofContentUrl(contentId, brand, type)
            )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .map { contentItem: ContentItem ->
                dataMapper.convert(contentItem)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { videoPlayerModel ->
                    if (continuation.isActive) {
                        // The isActive guard keeps a result that arrives after cancellation from
                        // resuming a continuation that is already finished.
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
                    // Errors resume normally with VideoLoadingError instead of throwing, so
                    // loadVideoData can return them as a result.
                    if (continuation.isActive) {
                        continuation.resume(VideoLoadingError(throwable))
                    }
                }
            )
    }

    /**
     * Only MVPD users get the provider and Adobe fields added to the casting request.
     */
    private fun isAuthorizationDataNeededForCasting() =
        authenticationRepository.getCurrentUser() is MvpdUser

    private fun getCastingRequestModelJsonObject(
        videoPlayerModel: VideoPlayerModel,
        authenticationToken: String?,
        resourceToken: String?
    ): CastingRequestModel {
        // Null sources pass through to the builder as null, apart from isLive, which defaults to
        // false; the playback service URL is the base URL joined to "playback-id/api/v1" with no
        // separator added.
        val model =
            CastingRequestModel.Builder()
                .token(authenticationToken)
                .shortMediaToken(resourceToken)
                .nId(videoPlayerModel.videoData?.nId)
                .bcAccountId(remoteConfig.keys?.bcAccountId)
                .videoId(videoPlayerModel.metadata?.videoId)
                .playerId(remoteConfig.keys?.bcPlayerId)
                .playbackServiceUrl("${remoteConfig.endpoints.baseUrl}playback-id/api/v1")
                .isLive(videoPlayerModel.metadata?.isLive ?: false)
                .deviceId(localAppConfig.deviceUUID)
                .networkCode(remoteConfig.channel?.fullName)
                .tenant(localAppConfig.tenant)
                .platform(localAppConfig.platform)
                .nextVideoUrl(videoPlayerModel.upNextModel?.watchNextVideoButton?.navigationRoute?.endpoint)
                .analytics(getAnalyticsDataForChromecast(videoPlayerModel))

        // The current user is read a second time here; the safe cast leaves authMarker null rather
        // than throwing if the user has changed in between.
        if (isAuthorizationDataNeededForCasting()) {
            val authMarker = authenticationRepository.getCurrentUser() as? MvpdUser

            model.adobeId(authMarker?.adobeId)
            model.accountId(authMarker?.adobeId)
            model.shortname(authMarker?.mvpdProviderId)
            // Missing flags are sent as false instead of being left unset.
            model.concurrencyMonitoring(authMarker?.isConcurrencyMonitoringEnabled ?: false)
            model.hbaStatus(authMarker?.hbaStatus ?: false)
        }

        // For live content the video id also serves as the livestream id, so a live item with
        // videoId "abc" sends "abc" in both fields.
        if (videoPlayerModel.metadata?.isLive == true) {
            model.livestreamId(videoPlayerModel.metadata?.videoId)
        }

        return model.build()
    }

    private suspend fun loadAdobeTokenAndStartCasting(
        videoLoadingSuccess: VideoLoadingSuccess
    ): VideoLoadingResult {
        // On this path the user is already authenticated, so the else branch yields a null token
        // only if the state changes while this runs.
        val adobeToken: String? =
            if (isUserAuthenticated()) {
                val metadata = videoLoadingSuccess.videoPlayerModel.metadata
                val adobeTokenLoadingResult = loadAdobeToken(
                    id = metadata?.videoId ?: "",
                    idType = metadata?.title ?: "",
                    platform = videoLoadingSuccess.videoPlayerModel.videoData?.rating ?: ""
                )
                // A token failure does not stop casting: it is logged and casting goes ahead with
                // a null resource token.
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
        // The access token comes from the authentication repository inside startVideoCasting; only
        // the Adobe token is passed in from here.
        return startVideoCasting(videoLoadingSuccess.videoPlayerModel, adobeToken)
    }

    private fun subscribeForMparticalFields() {
        analyticsEventBus
            .apply {
                // The user id is stored as text, so a numeric id such as 42 is sent as "42".
                getUserIdStream().subscribe {
                    mpid = it.userId.toString()
                }

                getSessionStream().subscribe {
                    mpSessionId = it.sessionUuid
                }
            }
    }

    private fun getAnalyticsDataForChromecast(videoPlayerModel: VideoPlayerModel): AnalyticsData {
        // The auth state sent to analytics is the literal "auth" or "unauth".
        val userStatus = if (isUserAuthenticated()) "auth" else "unauth"

        // Only an exact 0L counts as autoplay; a null start time (missing videoData) or any
        // non-zero position such as 120000 is reported as continue watching.
        val javaDateFormat: String =
            if (videoPlayerModel.videoData?.playbackStartTime == 0L) {
                StartType.START_TYPE_AUTOPLAY.actionName
            } else {
                StartType.START_TYPE_CONTINUE_WATCHING.actionName
            }

        // Membership, profile, email and subtitle fields are always sent as empty strings, and
        // autoPlay is always true.
        return AnalyticsData(
            accountCode = remoteConfig.analytics?.youbora?.let {
                it.youboraAppId
            },
            title = videoPlayerModel.videoData?.title,
            isLive = videoPlayerModel.metadata?.isLive ?: false,
            channel = remoteConfig.channel?.fullName,
            tvShow = videoPlayerModel.videoData?.showTitle,
            season = videoPlayerModel.metadata?.seasonNumber,
            episodeTitle = videoPlayerModel.metadata?.title,
            packageName = remoteConfig.channel?.serviceId,
            id = videoPlayerModel.videoData?.nId,
            type = videoPlayerModel.metadata?.contentId,
            subtitles = "",
            appVersion = localAppConfig.buildVersion,
            appName = remoteConfig.analytics?.youbora?.let {
                it.appName
            },
            assetId = videoPlayerModel.metadata?.videoId,
            authState = userStatus,
            autoPlay = true,
            videoStartType = javaDateFormat,
            platform = localAppConfig.platform,
            mParticleId = mpid,
            sessionId = mpSessionId,
            episodeNumber = videoPlayerModel.metadata?.episodeNumber,
            videoTitle = videoPlayerModel.videoData?.title,
            senderDevice = castingManager.getDeviceId(),
            videoCategory = videoPlayerModel.metadata?.contentId,
            membershipType = "",
            membershipStatus = "",
            profileId = "",
            email = "",
            adId = localAppConfig.advertisingID,
            appId = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            ),
            deviceId = localAppConfig.deviceUUID,
        )
    }

    private fun getChromecastVideoTitle(videoPlayerModel: VideoPlayerModel): String {
        // The show title wins when present; without it the video title is used, and an empty
        // string results if both are missing.
        val result =
            if (videoPlayerModel.videoData?.showTitle.isNullOrEmpty()) {
                videoPlayerModel.videoData?.title ?: ""
            } else {
                videoPlayerModel.videoData?.showTitle ?: ""
            }

        return result
    }

    /**
     * Example: with showTitle "Show", seasonEpisodeNumber "S1 E2" and title "Pilot", the subtitle
     * is "S1 E2, Pilot"; with a null episode number it becomes ", Pilot"; with no show title it is
     * empty, because the title already holds the video title.
     */
    private fun getChromecastVideoSubtitle(videoPlayerModel: VideoPlayerModel): String {
        val result =
            if (videoPlayerModel.videoData?.showTitle.isNullOrEmpty()) {
                ""
            } else {
                // Both branches give the same result as the elvis default alone: a null episode
                // number becomes an empty string.
                val seasonEpisodeNumber: String = when (videoPlayerModel.videoData?.seasonEpisodeNumber == null) {
                    true -> ""
                    false -> videoPlayerModel.videoData?.seasonEpisodeNumber ?: ""
                }
                val vodTitle: String = videoPlayerModel.videoData?.title ?: ""
                "$seasonEpisodeNumber, $vodTitle"
            }

        return result
    }

    /**
     * The image falls back from the casting poster to the generic image and then to an empty
     * string; isVOD is true unless isLive is exactly true, so missing metadata counts as VOD.
     */
    private fun getCastingVideoData(
        videoPlayerModel: VideoPlayerModel,
        authenticationToken: String?,
        resourceToken: String?
    ): CastingVideoData =
        CastingVideoData(
            nId = videoPlayerModel.videoData?.nId,
            videoId = videoPlayerModel.videoData?.properties?.videoId ?: "",
            title = getChromecastVideoTitle(videoPlayerModel),
            subtitle = getChromecastVideoSubtitle(videoPlayerModel),
            imageUrl = videoPlayerModel.videoData?.assetCastingPoster
                ?: videoPlayerModel.videoData?.image ?: "",
            videoPosition = videoPlayerModel.videoData?.playbackStartTime,
            autoPlay = true,
            isVOD = videoPlayerModel.metadata?.isLive != true,
            channelName = videoPlayerModel.network,
            customMetaData =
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
     * Switches to the main thread before calling the CastingManager, so the casting request is
     * always made on Main.
     */
    private suspend fun startVideoCasting(
        videoPlayerModel: VideoPlayerModel,
        adobeToken: String?
    ): VideoLoadingResult =
        withContext(Dispatchers.Main) {
            // The coroutine stays suspended until the MediaLoadingCallback resumes it; it is not
            // cancellable, so a cancelled caller keeps waiting for the callback.
            suspendCoroutine { continuation ->
                castingManager
                    .refreshCasting(
                        videoData =
                        getCastingVideoData(
                            videoPlayerModel = videoPlayerModel,
                            authenticationToken = authenticationRepository.getAccessToken(),
                            resourceToken = adobeToken
                        ),
                        mediaLoadingCallback =
                        object : MediaLoadingCallback {
                            // A successful media load on the receiver completes loadVideoData with
                            // CastingSuccess.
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
