/*
 * Supplies FeatureFlagUseCase through a Koin lookup each time invoke is called, using the
 * qualifier and parameters given at construction.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.domain.usecase.FeatureFlagUseCase
import org.koin.core.annotation.KoinInternalApi
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class VideoPlayerViewModelSpecialInlinedInjectDefault9(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Lambda<FeatureFlagUseCase>(0), Function0<FeatureFlagUseCase> {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): FeatureFlagUseCase {
        // The root-scope fallback needs getKoin() and scopeRegistry, which is why invoke opts into
        // the internal Koin API.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(FeatureFlagUseCase::class, qualifier, parameters)
    }
}
