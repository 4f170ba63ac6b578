/*
 * Completable use case that returns the repository's sync() Completable; Params is an empty class
 * that carries no data.
 */
package com.dravetec.domain.usecase

import com.dravetec.core.base_domain.usecase.CompletableUseCase
import com.dravetec.domain.repository.SyncRepository
import io.reactivex.rxjava3.core.Completable

class ClearCatalogUseCase(
    private val catalogRepository: SyncRepository
) : CompletableUseCase<ClearCatalogUseCase.Params>() {
    override fun createCompletable(params: Params): Completable = catalogRepository.sync()
    class Params
}
