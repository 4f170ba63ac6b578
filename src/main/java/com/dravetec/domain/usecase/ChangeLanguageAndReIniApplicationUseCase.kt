/*
 * Decides whether a requested language differs from the stored one and, only if it does, saves it
 * and re-initialises the app. It reads the current language from GetCurrentLanguageUseCase and
 * writes the same "language_tag" key that use case reads.
 */
package com.dravetec.domain.usecase

import com.dravetec.core.base_domain.usecase.UseCaseBase
import com.dravetec.libraries.configs.data.repository.PreferencesRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach

class ChangeLanguageAndReIniApplicationUseCase(
    private val getCurrentLanguageUseCase: GetCurrentLanguageUseCase,
    private val reInitApplicationUseCase: AndroidApiUseCase,
    private val preferencesRepository: PreferencesRepository
) : UseCaseBase<Flow<Boolean>, String>() {
    fun execute(params: String?): Flow<Boolean> {
        // Stores the language and re-inits the app only when it differs from the current one
        return flow {
            var result = false

            // Null or empty input leaves result false, so the filter below drops it and the flow
            // completes without emitting.
            if (params.isNullOrEmpty().not()) {
                // Takes just the first stored value; if that flow ends with no value, null never
                // equals a non-empty params, so result becomes true.
                val currentLanguage = getCurrentLanguageUseCase.observeRequest(Unit).firstOrNull()

                if (params != currentLanguage) {
                    result = true
                }
            }
            emit(result)
        }
            .filter{ it }
            .onEach {
                // Runs only for a true value, for example params "fr-FR" while "en-US" is stored;
                // the language is saved before the re-init.
                preferencesRepository.setValue("language_tag", params)
                reInitApplicationUseCase.requestAndroidApi(Unit).collect()
            }
            .catch {
                // Any error upstream, from reading, saving or re-initialising, ends the flow with
                // a single false.
                emit(false)
            }
    }
}
