/*
 * Koin definition that fetches the PreferencesRepository from
 * ConfigsDi.getPreferencesRepository(), exposing the configs library's repository to this module;
 * scope and parameters go unused.
 */
package com.dravetec.microapp.video_player

import com.dravetec.libraries.configs.data.repository.PreferencesRepository
import com.dravetec.libraries.configs.di.ConfigsDi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PreferencesRepositoryDefinition : (Scope, ParametersHolder) -> PreferencesRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PreferencesRepository =
        ConfigsDi.getPreferencesRepository()
}
