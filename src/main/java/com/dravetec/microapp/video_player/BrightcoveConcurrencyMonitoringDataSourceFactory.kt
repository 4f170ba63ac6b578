package com.dravetec.microapp.video_player

import com.dravetec.microapp.video_player.data.source.BrightcoveConcurrencyMonitoringDataSource
import com.dravetec.microapp.video_player.data.source.BrightcoveConcurrencyMonitoringDataSourceImpl
import com.dravetec.microapp.video_player.model.ScreenProtection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Takes the screen protection setting at construction, so each factory instance carries its own
 * value.
 */
internal class BrightcoveConcurrencyMonitoringDataSourceFactory(
    private val screenProtection: ScreenProtection
) : Function2<Scope, ParametersHolder, BrightcoveConcurrencyMonitoringDataSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BrightcoveConcurrencyMonitoringDataSource {
        // The host is a setting (system property player.concurrencyUrl), by default the service's.
        // The flag is the inverse of screenProtection.enabled, so enabled true passes false.
        return BrightcoveConcurrencyMonitoringDataSourceImpl(
            System.getProperty("player.concurrencyUrl", "https://edge-gsc.api.brightcove.com"),
            screenProtection.enabled.not()
        )
    }
}
