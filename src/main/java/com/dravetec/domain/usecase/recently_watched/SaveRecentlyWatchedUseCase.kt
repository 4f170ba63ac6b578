/*
 * Builds a ContentItem2 from a playback position and duration, then saves it through the
 * repository. Separately, shouldSave lets callers decide whether a position change is worth a
 * save. It requires three things: non-live playback, a bcid permitted by remote config, and either
 * a jump of more than 20 seconds or a position equal to the last one. Remote config is pulled
 * lazily from Koin.
 */
package com.dravetec.domain.usecase.recently_watched

import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.base_domain.usecase.CompletableUseCase
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.utils.CoreUtils
import com.dravetec.data.di.DataKoinComponent
import com.dravetec.libraries.content_compiler.data.models.ContentItem2
import com.dravetec.libraries.recently_watched.data.repository.RecentlyWatchedRepository
import io.reactivex.rxjava3.core.Completable
import org.koin.core.component.inject

/**
 * Threshold in milliseconds for isAhead and isBehind. A move from 60_000 to 80_001 counts; a move
 * from 60_000 to 80_000 does not.
 */
private const val POSITION_GAP_MS = 20_000L

class SaveRecentlyWatchedUseCase(
    private val recentlyWatchedRepository: RecentlyWatchedRepository,
) : CompletableUseCase<SaveRecentlyWatchedUseCase.SaveRecentlyWatchedParams>(), DataKoinComponent {
    /**
     * Resolved from Koin on first use, which happens in the first shouldSave call.
     */
    private val appConfig by inject<RemoteAppConfig>()
    private val coreConfig by inject<LocalAppConfig>()

    class SaveRecentlyWatchedParams(
        val isLive: Boolean,
        val contentId: String?,
        val positionMillis: Long,
        val durationMillis: Long,
        val bcid: String?,
        val episodeNumber: Int?,
    )

    override fun createCompletable(params: SaveRecentlyWatchedParams): Completable =
        recentlyWatchedRepository.saveItem(
            createRecentlyWatched(
                params.bcid,
                params.episodeNumber,
                params.positionMillis,
                params.durationMillis,
            ),
        )

    /**
     * All three checks must pass. Example: non-live, permitted bcid, from 10_000, to 15_000, last
     * 10_000 returns true through the equality clause even though the jump is small.
     */
    fun shouldSave(
        isLive: Boolean,
        bcid: String?,
        fromPosition: Long,
        toPosition: Long,
        lastPosition: Long,
    ) = !isLive && isExcluded(bcid) && isPositionSignificant(fromPosition, toPosition, lastPosition)

    private fun isPositionSignificant(fromPosition: Long, toPosition: Long, lastPosition: Long) =
        isAhead(fromPosition, toPosition) ||
                isBehind(fromPosition, toPosition) ||
                (fromPosition == lastPosition)

    /**
     * True when continueWatchingAllowedTypes is null or empty, which means no restriction, or when
     * the list contains bcid.
     */
    private fun isExcluded(bcid: String?) =
        appConfig.continueWatchingAllowedTypes.let { it.isNullOrEmpty() || it.contains(bcid) }

    private fun isAhead(fromPosition: Long, toPosition: Long) =
        (toPosition > (fromPosition + POSITION_GAP_MS))

    /**
     * Mirror of isAhead. From 60_000, only a target below 40_000 counts as a backward jump.
     */
    private fun isBehind(fromPosition: Long, toPosition: Long) =
        (toPosition < (fromPosition - POSITION_GAP_MS))

    /**
     * The save time comes from the wall clock; the percentage derives from the same position and
     * duration.
     */
    private fun createRecentlyWatched(
        bcid: String?,
        episodeNumber: Int?,
        positionMillis: Long,
        durationMillis: Long,
    ) = ContentItem2(
        bcId = bcid.orEmpty(),
        duration = durationMillis,
        watchedPosition = positionMillis,
        watchedTimestamp = System.currentTimeMillis(),
        progress = CoreUtils.calculatePercentage(
            total = durationMillis,
            part = positionMillis,
        ),
    )

    companion object
}
