/*
 * Deletes one recently watched entry by id through the repository's removeItem. Errors and
 * completion pass through as the repository's Completable emits them.
 */
package com.dravetec.domain.usecase.recently_watched

import com.dravetec.core.base_domain.usecase.CompletableUseCase
import com.dravetec.libraries.recently_watched.data.repository.RecentlyWatchedRepository
import io.reactivex.rxjava3.core.Completable

class RemoveRecentlyWatchedUseCase(
    private val recentlyWatchedRepositoryRX: RecentlyWatchedRepository
) : CompletableUseCase<RemoveRecentlyWatchedUseCase.RemoveRecentlyWatchedParams>() {

    /**
     * The id goes to removeItem as is, without checks here.
     */
    class RemoveRecentlyWatchedParams(val recWatchedItemId: String)

    override fun createCompletable(params: RemoveRecentlyWatchedParams): Completable {
        return recentlyWatchedRepositoryRX.removeItem(params.recWatchedItemId)
    }
}
