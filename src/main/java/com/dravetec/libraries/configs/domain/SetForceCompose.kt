/*
 * Stores the force-compose flag through the repository; GetEnvironmentFlag reads it back through
 * isForceCompose().
 */
package com.dravetec.libraries.configs.domain

import com.dravetec.libraries.configs.data.repository.EnvironmentPreferencesRepository

class SetForceCompose(
    private val environmentPreferencesRepository: EnvironmentPreferencesRepository,
) {
    operator fun invoke(params: Params) {
        environmentPreferencesRepository.setForceCompose(params.forceCompose)
    }

    /**
     * Non-null Boolean, so a caller cannot pass null here.
     */
    data class Params(
        val forceCompose: Boolean,
    )
}
