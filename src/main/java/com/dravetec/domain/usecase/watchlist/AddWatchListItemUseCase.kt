/*
 * Wraps the repository's add call in the CompletableUseCase contract: createCompletable takes the
 * item out of AddItemParams and returns the repository's Completable unchanged.
 */
package com.dravetec.domain.usecase.watchlist

import com.dravetec.core.base_domain.usecase.CompletableUseCase
import com.dravetec.libraries.content_compiler.data.models.WatchList
import com.dravetec.libraries.watch_list.data.repository.WatchListRepository
import io.reactivex.rxjava3.core.Completable

/** Adds an item to the watch list. */
class AddWatchListItemUseCase(private val repository: WatchListRepository) :
    CompletableUseCase<AddWatchListItemUseCase.AddItemParams>() {
    /**
     * Carries the one item to add, with no validation here.
     */
    class AddItemParams(val item: WatchList.AttributeData)

    override fun createCompletable(params: AddItemParams): Completable = repository.add(params.item)
}
