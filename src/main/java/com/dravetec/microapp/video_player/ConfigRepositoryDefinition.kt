/*
 * Koin definition that delegates to ConfigsDi.getConfigRepository(), which brings a repository
 * built by the configs library into this Koin graph; scope and parameters are unused.
 */
package com.dravetec.microapp.video_player

import com.dravetec.libraries.configs.data.repository.ConfigRepository
import com.dravetec.libraries.configs.di.ConfigsDi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConfigRepositoryDefinition : (Scope, ParametersHolder) -> ConfigRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ConfigRepository =
        ConfigsDi.getConfigRepository()
}
