/*
 * Stores Params.isDevMode by calling the repository's setAnalyticsMode, and GetDevModeFlag reads
 * it back through isAnalyticsMode().
 */
package com.dravetec.libraries.configs.domain

import com.dravetec.libraries.configs.data.repository.EnvironmentPreferencesRepository

class SetDevMode(
    private val environmentPreferencesRepository: EnvironmentPreferencesRepository,
) {
    operator fun invoke(params: Params) {
        environmentPreferencesRepository.setAnalyticsMode(params.isDevMode)
    }

    data class Params(
        val isDevMode: Boolean,
    )
}
