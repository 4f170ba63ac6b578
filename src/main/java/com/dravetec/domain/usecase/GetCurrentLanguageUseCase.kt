/*
 * Streams the stored language tag, passing "en-US" as the default value for the "language_tag"
 * key.
 */
package com.dravetec.domain.usecase

import com.dravetec.core.base_domain.usecase.UseCaseBase
import com.dravetec.libraries.configs.data.repository.PreferencesRepository
import kotlinx.coroutines.flow.Flow

class GetCurrentLanguageUseCase(private val preferencesRepository: PreferencesRepository) :
UseCaseBase<Flow<String>, Unit>() {
    /**
     * The declared type is String? while the base type uses Flow<String>.
     */
    fun observeRequest(params: Unit): Flow<String?> =
        preferencesRepository.getValueFlow(
            key = "language_tag",
            defaultValue = "en-US", // default to en-US
        )
}
