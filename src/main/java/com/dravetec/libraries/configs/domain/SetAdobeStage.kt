/*
 * Writes the stage flag to the environment preferences repository; callers invoke the class like a
 * function with a Params value.
 */
package com.dravetec.libraries.configs.domain

import com.dravetec.libraries.configs.data.repository.EnvironmentPreferencesRepository

class SetAdobeStage(
    private val environmentPreferencesRepository: EnvironmentPreferencesRepository,
) {
    operator fun invoke(params: Params) {
        environmentPreferencesRepository.setAdobeStage(params.isAdobeStage)
    }

    /**
     * Takes a non-null Boolean, unlike the nullable Boolean? that GetAdobeStage reads back.
     */
    data class Params(
        val isAdobeStage: Boolean,
    )
}
