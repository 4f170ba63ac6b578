/*
 * Koin definition that delegates to ConfigsDi.getPreferencesRepository() for the
 * PreferencesRepository, ignoring the scope and parameters it receives.
 */
package com.dravetec.data

import com.dravetec.libraries.configs.data.repository.PreferencesRepository
import com.dravetec.libraries.configs.di.ConfigsDi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ConfigsRepositoryDefinition: Function2<Scope, ParametersHolder, PreferencesRepository> =    { scope, params ->
        ConfigsDi.getPreferencesRepository()
    }
