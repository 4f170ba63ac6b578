/*
 * Returns the repository's getRecent list of ContentItem2 as a Single. The sibling use cases call
 * getAll or getInProgress instead. Ordering and size are whatever the repository yields.
 */
package com.dravetec.domain.usecase.recently_watched

import com.dravetec.core.base_domain.usecase.SingleUseCase
import com.dravetec.libraries.content_compiler.data.models.ContentItem2
import com.dravetec.libraries.recently_watched.data.repository.RecentlyWatchedRepository
import io.reactivex.rxjava3.core.Single

class GetAllRecentlyWatchedUseCase(
    private val recentlyWatchedRepositoryRX: RecentlyWatchedRepository
) : SingleUseCase<List<ContentItem2>, GetAllRecentlyWatchedUseCase.GetAllRecentlyWatchedParams>() {

    /**
     * Empty marker type that createSingle ignores.
     */
    class GetAllRecentlyWatchedParams

    override fun createSingle(params: GetAllRecentlyWatchedParams): Single<List<ContentItem2>> {
        return recentlyWatchedRepositoryRX.getRecent()
    }

}
