/*
 * Looks up BrightcoveConcurrencyMonitoringRepository in Koin on each invoke, so building this
 * holder resolves no dependency at all.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.microapp.video_player.data.repository.BrightcoveConcurrencyMonitoringRepository
import org.koin.core.annotation.KoinInternalApi
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class VideoPlayerViewModelSpecialInlinedInjectDefault20(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Lambda<BrightcoveConcurrencyMonitoringRepository>(0), Function0<BrightcoveConcurrencyMonitoringRepository> {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): BrightcoveConcurrencyMonitoringRepository {
        // Resolution order: the component's own scope if it is a KoinScopeComponent, otherwise the
        // root scope. Definitions visible only in some other scope are not found from here.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        // The concrete Brightcove class is requested directly, separate from the
        // ConcurrencyMonitoringRepository lookup in this package.
        return scope.get(BrightcoveConcurrencyMonitoringRepository::class, qualifier, parameters)
    }
}
