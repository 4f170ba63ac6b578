/*
 * Hands callers the refresh repository's Flow of Unit signals through a use-case type.
 */
package com.dravetec.domain.usecase

import com.dravetec.core.base_domain.usecase.UseCaseBase
import com.dravetec.data.di.DataKoinComponent
import com.dravetec.domain.repository.RefreshRepository
import kotlinx.coroutines.flow.Flow

public class AndroidApiUseCase(
    private val androidApiRepository: RefreshRepository
) : UseCaseBase<Flow<Unit>, Unit>(), DataKoinComponent {
    /**
     * Ignores its Unit parameter and returns the repository flow unchanged.
     */
    fun requestAndroidApi(params: Unit): Flow<Unit> {
        return androidApiRepository.observeRefresh()
    }
}
