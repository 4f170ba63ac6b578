/*
 * Exposes the repository's clear operation through the CompletableUseCase contract and returns its
 * Completable as is.
 */
package com.dravetec.domain.usecase.watchlist

import com.dravetec.core.base_domain.usecase.CompletableUseCase
import com.dravetec.libraries.watch_list.data.repository.WatchListRepository
import io.reactivex.rxjava3.core.Completable

/** Clears all watch list entries. */
class ClearWatchListUseCase(private val repository: WatchListRepository) :
    CompletableUseCase<ClearWatchListUseCase.ClearWatchListParams>() {
    /**
     * Holds no data and only fills the generic params slot, since createCompletable never reads
     * it.
     */
    class ClearWatchListParams()

    override fun createCompletable(params: ClearWatchListParams): Completable = repository.clear()
}
