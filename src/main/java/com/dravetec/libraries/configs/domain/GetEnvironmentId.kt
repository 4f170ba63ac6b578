/*
 * Reads the same getSelectedEnvironment() value as GetEnvironmentAlias, and orEmpty() maps null to
 * an empty string so the result is never null.
 */
package com.dravetec.libraries.configs.domain

import com.dravetec.libraries.configs.data.repository.EnvironmentPreferencesRepository

class GetEnvironmentId(
    private val environmentPreferencesRepository: EnvironmentPreferencesRepository,
) {
    fun getEnvironmentId(): String = environmentPreferencesRepository.getSelectedEnvironment().orEmpty()
}
