/*
 * Returns the repository's isAnalyticsMode() value as the dev mode flag; a null result passes
 * straight through to callers.
 */
package com.dravetec.libraries.configs.domain

import com.dravetec.libraries.configs.data.repository.EnvironmentPreferencesRepository

class GetDevModeFlag(
    private val environmentPreferencesRepository: EnvironmentPreferencesRepository,
) {
    fun getDevModeFlag(): Boolean? = environmentPreferencesRepository.isAnalyticsMode()
}
