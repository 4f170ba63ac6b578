/*
 * Builds the Brightcove concurrency-monitoring repository on top of a data source resolved from
 * the same Koin scope. A BrightcoveConcurrencyMonitoringDataSource definition must therefore exist
 * there, or the lookup fails. Each call wraps whatever instance that definition yields.
 */
package com.dravetec.microapp.video_player

import com.dravetec.microapp.video_player.data.repository.BrightcoveConcurrencyMonitoringRepository
import com.dravetec.microapp.video_player.data.repository.BrightcoveConcurrencyMonitoringRepositoryImpl
import com.dravetec.microapp.video_player.data.source.BrightcoveConcurrencyMonitoringDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BrightcoveConcurrencyMonitoringRepositoryFactory : Function2<Scope, ParametersHolder, BrightcoveConcurrencyMonitoringRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BrightcoveConcurrencyMonitoringRepository {
        return BrightcoveConcurrencyMonitoringRepositoryImpl(scope.get<BrightcoveConcurrencyMonitoringDataSource>())
    }
}
