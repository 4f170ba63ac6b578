/*
 * Builds the Adobe concurrency-monitoring data source for Koin. It turns the environment id from
 * GetEnvironmentId into an Environment2 to get its QA flag, and reads the concurrency-monitoring
 * setting from the global base config. It then takes Context, LocalAppConfig and RemoteAppConfig
 * from the scope. Every one of those scope lookups must have a definition, or the call fails.
 */
package com.dravetec.microapp.video_player

import android.content.Context
import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.environment.Environment2
import com.dravetec.libraries.configs.domain.GetEnvironmentId
import com.dravetec.microapp.video_player.data.source.AdobeConcurrencyMonitoringDataSource
import com.dravetec.microapp.video_player.data.source.AdobeConcurrencyMonitoringDataSourceImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AdobeConcurrencyMonitoringDataSourceFactory : Function2<Scope, ParametersHolder, AdobeConcurrencyMonitoringDataSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AdobeConcurrencyMonitoringDataSource {
        val environmentId = scope.get<GetEnvironmentId>().getEnvironmentId()
        val environment = Environment2.fromName(environmentId)
        // The config is read from the global KoinServiceLocator, not the scope, and its keys may
        // be null. The safe call below then passes null as the first argument instead of throwing.
        val concurrencyMonitoringConfig = KoinServiceLocator.baseConfig.keys

        return AdobeConcurrencyMonitoringDataSourceImpl(
            concurrencyMonitoringConfig?.concurrencyMonitoring,
            environment.isQa,
            scope.get<Context>(),
            scope.get<LocalAppConfig>(),
            scope.get<RemoteAppConfig>()
        )
    }
}
