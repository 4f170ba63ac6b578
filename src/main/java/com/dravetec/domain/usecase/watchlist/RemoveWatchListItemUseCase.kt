/*
 * Mirrors the add use case for deletion: createCompletable takes the item out of RemoveItemParams,
 * passes it to the repository's remove and returns that Completable unchanged.
 */
package com.dravetec.domain.usecase.watchlist

import com.dravetec.core.base_domain.usecase.CompletableUseCase
import com.dravetec.libraries.content_compiler.data.models.WatchList
import com.dravetec.libraries.watch_list.data.repository.WatchListRepository
import io.reactivex.rxjava3.core.Completable

/** Removes an item from the watch list. */
class RemoveWatchListItemUseCase(
    private val repository: WatchListRepository
) :
    CompletableUseCase<RemoveWatchListItemUseCase.RemoveItemParams>() {
    /**
     * Holds the item to remove, and how it is matched against stored entries is left to the
     * repository.
     */
    class RemoveItemParams(val item: WatchList.AttributeData)

    override fun createCompletable(params: RemoveItemParams): Completable = repository.remove(params.item)
}
