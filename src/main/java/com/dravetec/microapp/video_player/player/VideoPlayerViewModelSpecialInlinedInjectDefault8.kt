/*
 * Returns ThumbnailsUseCase from Koin when invoked, resolving it in the component's scope if it
 * has one and in the root scope otherwise.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.domain.usecase.ThumbnailsUseCase
import org.koin.core.annotation.KoinInternalApi
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class VideoPlayerViewModelSpecialInlinedInjectDefault8(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Lambda<ThumbnailsUseCase>(0), Function0<ThumbnailsUseCase> {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): ThumbnailsUseCase {
        // The qualifier and parameters are forwarded unchanged, so this holder adds no lookup
        // rules of its own.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(ThumbnailsUseCase::class, qualifier, parameters)
    }
}
