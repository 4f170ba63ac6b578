/*
 * Declares a Cursor-producing use case over a sync repository; it adds no members.
 */
package com.dravetec.domain.usecase

import android.database.Cursor
import com.dravetec.core.base_domain.usecase.UseCaseBase
import com.dravetec.domain.repository.SyncRepository

class CatalogUseCase(
    private val catalogRepository: SyncRepository
) : UseCaseBase<Cursor, Any>()
