/*
 * Fetches a single recently watched ContentItem2 by bcid through the repository's getItem, passing
 * the Single through untouched.
 */
package com.dravetec.domain.usecase.recently_watched

import com.dravetec.core.base_domain.usecase.SingleUseCase
import com.dravetec.libraries.content_compiler.data.models.ContentItem2
import com.dravetec.libraries.recently_watched.data.repository.RecentlyWatchedRepository
import io.reactivex.rxjava3.core.Single

class GetRecentlyWatchedItemUseCase(
    private val recentlyWatchedRepositoryRX: RecentlyWatchedRepository
) : SingleUseCase<ContentItem2, GetRecentlyWatchedItemUseCase.ItemBcidParams>() {

    /**
     * Should match the bcId written by SaveRecentlyWatchedUseCase, which stores a null bcid as an
     * empty string.
     */
    class ItemBcidParams(val bcid: String)

    override fun createSingle(params: ItemBcidParams): Single<ContentItem2> {
        return recentlyWatchedRepositoryRX.getItem(params.bcid)
    }
}
