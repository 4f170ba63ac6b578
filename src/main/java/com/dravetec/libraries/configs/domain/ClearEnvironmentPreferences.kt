/*
 * Holds an EnvironmentPreferencesRepository that it receives through its constructor and keeps
 * private.
 */
package com.dravetec.libraries.configs.domain

import com.dravetec.libraries.configs.data.repository.EnvironmentPreferencesRepository

class ClearEnvironmentPreferences(
    private val environmentPreferencesRepository: EnvironmentPreferencesRepository,
)
