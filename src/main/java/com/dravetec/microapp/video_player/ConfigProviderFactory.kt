/*
 * Returns the configProvider of the repository from ConfigsDi.getConfigRepository(). The value
 * comes from that global accessor rather than from this Koin scope.
 */
package com.dravetec.microapp.video_player

import com.dravetec.core.config.ConfigProvider
import com.dravetec.libraries.configs.di.ConfigsDi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConfigProviderFactory : Function2<Scope, ParametersHolder, ConfigProvider> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ConfigProvider {
        return ConfigsDi.getConfigRepository().configProvider
    }
}
