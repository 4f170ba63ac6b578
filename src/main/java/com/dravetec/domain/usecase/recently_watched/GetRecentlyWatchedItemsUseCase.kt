/*
 * Returns the full list from the repository's getAll as a Single. The sibling use cases call
 * getRecent or getInProgress for narrower lists.
 */
package com.dravetec.domain.usecase.recently_watched

import com.dravetec.core.base_domain.usecase.SingleUseCase
import com.dravetec.libraries.content_compiler.data.models.ContentItem2
import com.dravetec.libraries.recently_watched.data.repository.RecentlyWatchedRepository
import io.reactivex.rxjava3.core.Single

class GetRecentlyWatchedItemsUseCase(
    private val recentlyWatchedRepositoryRX: RecentlyWatchedRepository
) : SingleUseCase<List<ContentItem2>, GetRecentlyWatchedItemsUseCase.GetRecentlyWatchedItemsParams>() {

    /**
     * Empty marker type; createSingle ignores it.
     */
    class GetRecentlyWatchedItemsParams {}

    override fun createSingle(params: GetRecentlyWatchedItemsParams): Single<List<ContentItem2>> {
        return recentlyWatchedRepositoryRX.getAll()
    }
}
