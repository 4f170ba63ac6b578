/*
 * Exposes the repository's getAll through the SingleUseCase contract, so the whole list of
 * AttributeData arrives as one Single value.
 */
package com.dravetec.domain.usecase.watchlist

import com.dravetec.core.base_domain.usecase.SingleUseCase
import com.dravetec.libraries.content_compiler.data.models.WatchList
import com.dravetec.libraries.watch_list.data.repository.WatchListRepository
import io.reactivex.rxjava3.core.Single

/** Retrieves the watch list items. */
class GetWatchListUseCase(private val repository: WatchListRepository) :
    SingleUseCase<List<WatchList.AttributeData>,
        GetWatchListUseCase.GetWatchListParams>() {
    /**
     * Empty marker type for the params slot, which createSingle never reads.
     */
    class GetWatchListParams

    override fun createSingle(params: GetWatchListParams): Single<List<WatchList.AttributeData>> = repository.getAll()
}
