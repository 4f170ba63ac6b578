/*
 * Base class for video loaders: each subclass implements loadVideoData, and the shared helpers
 * here check sign-in, decide from the model's playback windows whether a video needs
 * authentication, fetch a token as a success or error result, and look up recently watched
 * progress. That lookup turns an RxJava stream into a suspending call and keeps one subscription
 * and one waiting caller in fields, so each new lookup cancels and releases the one before it.
 */
package com.dravetec.microapp.video_player.player.dataloader

import android.util.Log
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.utils.AppLogger
import com.dravetec.domain.usecase.recently_watched.GetRecentlyWatchedItemUseCase
import com.dravetec.libraries.auth.core.data.repository.AuthRepository
import com.dravetec.libraries.content_compiler.data.models.ContentItem2
import com.dravetec.libraries.content_compiler.domain.LoadContentUseCase
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import com.dravetec.microapp.video_player.model.VideoPlayerModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

@Suppress("TooManyFunctions")
abstract class VideoDataLoader : VideoPlayerKoinComponent {

    /**
     * Koin resolves these dependencies lazily, on first access.
     */
    val authenticationRepository: AuthRepository by inject()

    val analytics: AnalyticsTracker by inject()

    val remoteConfig: RemoteAppConfig by inject()

    val loadContentUseCase: LoadContentUseCase by inject()

    private val getRecentlyWatchedByIdUseCase: GetRecentlyWatchedItemUseCase by inject()

    /**
     * Subscription of the lookup in flight, disposed when a newer lookup starts or the waiting
     * coroutine is cancelled.
     */
    private var getRecentlyWatchedDisposable: Disposable? = null

    /**
     * Resumes the caller of the latest lookup with its model unchanged; the next lookup calls it
     * before replacing it.
     */
    private var resumeDroppedLookup: (() -> Unit)? = null

    abstract suspend fun loadVideoData(
        id: String,
        idType: String,
        platform: String
    ): VideoLoadingResult

    fun isUserAuthenticated(): Boolean {
        Log.v("[crash1]", "authenticationRepository.isAuthenticated() : ${authenticationRepository.isSignedIn()}")
        return authenticationRepository.isSignedIn()
    }

    /**
     * Signed-in users need authentication when now falls outside
     * authPlaybackStart..authPlaybackEnd, others when it falls outside
     * unauthPlaybackStart..unauthPlaybackEnd, with inclusive bounds in epoch seconds. Missing
     * metadata gives a 0..0 window, so now = 1000 yields true.
     */
    fun isVideoRequiresAuthentication(videoPlayerModel: VideoPlayerModel): Boolean {
        val endTime = videoPlayerModel.metadata?.unauthPlaybackStart ?: 0L
        val endDate = videoPlayerModel.metadata?.unauthPlaybackEnd ?: 0L
        val startTime = videoPlayerModel.metadata?.authPlaybackStart ?: 0L
        val startDate = videoPlayerModel.metadata?.authPlaybackEnd ?: 0L
        val currentTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        val isVisibleToAll = startTime <= currentTime && currentTime <= startDate
        val isVisibleToAuthenticated = endTime <= currentTime && currentTime <= endDate
        return if (isUserAuthenticated()) {
            !isVisibleToAll
        } else {
            !isVisibleToAuthenticated
        }
    }

    /**
     * Unwraps the Result from fetchToken: a success carries its value, and a failure is logged and
     * carried as its throwable.
     */
    internal suspend fun loadAdobeToken(
        id: String,
        idType: String,
        platform: String
    ): AdobeTokenLoadingResult {
        val result = authenticationRepository.fetchToken(id, idType, platform)
        val error = result.exceptionOrNull()

        return when {
            error == null -> AdobeTokenLoadingSuccess(result.getOrThrow())
            else -> {
                AppLogger.error(
                    VideoDataLoader::class.java.simpleName,
                    "::adobe token loading failed: ${error.localizedMessage}"
                )
                AdobeTokenLoadingError(error)
            }
        }
    }

    /**
     * For example, position 300 of 600 at progress 50.0 counts as in progress, while progress 98.5
     * or exactly 0.0 does not.
     */
    private fun isContentInProgress(data: ContentItem2): Boolean {
        return data.duration > data.position &&
                data.progress != START_PROGRESS_PERCENTAGE &&
                data.progress < END_PROGRESS_PERCENTAGE
    }

    /**
     * Suspends until the lookup settles and resumes with the same model object, changed in place
     * when a record arrives. A null videoId, a failed lookup or a newer call resumes it unchanged.
     */
    suspend fun checkIfPreviouslyWatched(playerModel: VideoPlayerModel): VideoPlayerModel {
        return suspendCancellableCoroutine { continuation ->
            val bcpid = playerModel.metadata?.videoId
            if (bcpid != null) {
                // Disposes whatever subscription the field holds when cancellation happens.
                continuation.invokeOnCancellation {
                    safelyDispose(getRecentlyWatchedDisposable)
                }

                // Drops any earlier lookup and resumes its caller with its model, so this loader
                // keeps at most one in flight.
                safelyDispose(getRecentlyWatchedDisposable)
                resumeDroppedLookup?.invoke()
                // The isActive check lets this run after the lookup has already resumed without a
                // second resume, which would throw.
                resumeDroppedLookup = {
                    if (continuation.isActive) {
                        continuation.resume(playerModel)
                    }
                }
                // The query runs on the io pool, the model is changed on computation, and the
                // caller is resumed on the main thread.
                getRecentlyWatchedDisposable = getRecentlyWatchedByIdUseCase.execute(
                    GetRecentlyWatchedItemUseCase.ItemBcidParams(bcpid)
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map { data ->
                        if (isContentInProgress(data)) {
                            playerModel.videoData?.isPreviouslyWatched = true
                            playerModel.videoData?.playbackStartTime = data.position
                        } else {
                            // Also reached when progress is 0.0 or position is not below duration.
                            playerModel.videoData?.removedFromRecentAfterFullyWatched = true
                        }
                        playerModel
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { data ->
                            if (continuation.isActive) {
                                continuation.resume(data)
                            }
                        },
                        {
                            // The error is dropped, and the caller gets back the model it passed
                            // in.
                            if (continuation.isActive) {
                                continuation.resume(playerModel)
                            }
                        }
                    )
            } else {
                continuation.resume(playerModel)
            }
        }
    }

    /**
     * Skips null entries and ones already disposed, because a null receiver gives null rather than
     * false.
     */
    fun safelyDispose(vararg disposables: Disposable?) {
        disposables.forEach {
            if (it?.isDisposed == false) {
                it.dispose()
            }
        }
    }

    private companion object {
        const val START_PROGRESS_PERCENTAGE = 0.0
        const val END_PROGRESS_PERCENTAGE = 98.0
    }
}
