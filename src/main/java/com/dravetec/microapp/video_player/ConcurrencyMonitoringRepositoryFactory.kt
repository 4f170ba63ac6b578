/*
 * Creates the concurrency-monitoring repository from two scope lookups, the Adobe data source and
 * the AuthRepository, in that positional order. Both must be resolvable in the scope when this
 * runs.
 */
package com.dravetec.microapp.video_player

import com.dravetec.libraries.auth.core.data.repository.AuthRepository
import com.dravetec.microapp.video_player.data.repository.ConcurrencyMonitoringRepository
import com.dravetec.microapp.video_player.data.repository.ConcurrencyMonitoringRepositoryImpl
import com.dravetec.microapp.video_player.data.source.AdobeConcurrencyMonitoringDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConcurrencyMonitoringRepositoryFactory : Function2<Scope, ParametersHolder, ConcurrencyMonitoringRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ConcurrencyMonitoringRepository {
        // A new repository is built on every invoke. Whether its two dependencies are shared
        // depends on how they are registered.
        return ConcurrencyMonitoringRepositoryImpl(
            scope.get<AdobeConcurrencyMonitoringDataSource>(),
            scope.get<AuthRepository>()
        )
    }
}
