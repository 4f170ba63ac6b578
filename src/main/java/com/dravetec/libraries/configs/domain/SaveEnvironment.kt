/*
 * Stores an environment's alias, name and url in the preferences repository through a single
 * invoke call.
 */
package com.dravetec.libraries.configs.domain

import com.dravetec.libraries.configs.data.repository.EnvironmentPreferencesRepository

class SaveEnvironment(
    private val environmentPreferencesRepository: EnvironmentPreferencesRepository,
) {
    /**
     * Forwards all three Params fields, nulls included, to setEnvironment in the order alias,
     * name, url.
     */
    operator fun invoke(params: Params) {
        environmentPreferencesRepository.setEnvironment(params.alias, params.name, params.url)
    }

    data class Params(
        val alias: String?,
        val name: String?,
        val url: String?,
    )
}
