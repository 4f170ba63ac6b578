/*
 * Resolves ConcurrencyMonitoringRepository from Koin each time it is invoked, using the stored
 * qualifier and parameters. A null qualifier asks for the unqualified definition, and null
 * parameters pass no injection arguments.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.microapp.video_player.data.repository.ConcurrencyMonitoringRepository
import org.koin.core.annotation.KoinInternalApi
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class VideoPlayerViewModelSpecialInlinedInjectDefault17(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Lambda<ConcurrencyMonitoringRepository>(0), Function0<ConcurrencyMonitoringRepository> {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): ConcurrencyMonitoringRepository {
        // The component's own scope takes priority when it is a KoinScopeComponent, so scoped
        // definitions are visible; otherwise only root-scope definitions can be reached.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(ConcurrencyMonitoringRepository::class, qualifier, parameters)
    }
}
