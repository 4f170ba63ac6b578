/*
 * Provides GetWatchListUseCase from Koin on invoke, picking the component's own scope or the root
 * scope before calling get.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.domain.usecase.watchlist.GetWatchListUseCase
import org.koin.core.annotation.KoinInternalApi
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class VideoPlayerViewModelSpecialInlinedInjectDefault7(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Lambda<GetWatchListUseCase>(0), Function0<GetWatchListUseCase> {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): GetWatchListUseCase {
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        // A null qualifier targets the unqualified definition, and null parameters supply no
        // injection arguments to it.
        return scope.get(GetWatchListUseCase::class, qualifier, parameters)
    }
}
