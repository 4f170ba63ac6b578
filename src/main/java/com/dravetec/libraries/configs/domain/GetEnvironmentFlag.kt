/*
 * Returns the repository's isForceCompose() value as-is, so callers get null whenever the
 * repository yields null.
 */
package com.dravetec.libraries.configs.domain

import com.dravetec.libraries.configs.data.repository.EnvironmentPreferencesRepository

class GetEnvironmentFlag(
    private val environmentPreferencesRepository: EnvironmentPreferencesRepository,
) {
    fun getEnvironmentFlag(): Boolean? = environmentPreferencesRepository.isForceCompose()
}
