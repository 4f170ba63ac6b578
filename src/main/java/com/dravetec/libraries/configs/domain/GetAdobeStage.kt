/*
 * Reads one nullable flag from the environment preferences repository.
 */
package com.dravetec.libraries.configs.domain

import com.dravetec.libraries.configs.data.repository.EnvironmentPreferencesRepository

class GetAdobeStage(
    private val environmentPreferencesRepository: EnvironmentPreferencesRepository,
) {
    /**
     * Returns isAdobeStage() unchanged, so callers must handle a null result.
     */
    fun getAdobeStage(): Boolean? = environmentPreferencesRepository.isAdobeStage()
}
