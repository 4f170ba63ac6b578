/*
 * Clears every recently watched entry by returning the repository's clearAll Completable.
 * Completion and errors come from the repository unchanged.
 */
package com.dravetec.domain.usecase.recently_watched

import com.dravetec.core.base_domain.usecase.CompletableUseCase
import com.dravetec.libraries.recently_watched.data.repository.RecentlyWatchedRepository
import io.reactivex.rxjava3.core.Completable

class ClearRecentlyWatchedUseCase(
    private val recentlyWatchedRepositoryRX: RecentlyWatchedRepository
) : CompletableUseCase<ClearRecentlyWatchedUseCase.ClearRecentlyWatchedParams>() {

    /**
     * Carries no fields and exists only to fill the use case's params type.
     */
    class ClearRecentlyWatchedParams {}

    override fun createCompletable(params: ClearRecentlyWatchedParams): Completable {  return recentlyWatchedRepositoryRX.clearAll()  }

}
