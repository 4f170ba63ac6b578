/*
 * Produces LoadContentUseCase from Koin on demand by choosing a scope and forwarding the captured
 * qualifier and parameters to that scope's get call.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.libraries.content_compiler.domain.LoadContentUseCase
import org.koin.core.annotation.KoinInternalApi
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class VideoPlayerViewModelSpecialInlinedInjectDefault4(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Lambda<LoadContentUseCase>(0), Function0<LoadContentUseCase> {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): LoadContentUseCase {
        // Scoped components read their own scope, so a definition declared only in that scope will
        // resolve; plain KoinComponents can reach only root-scope definitions.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(LoadContentUseCase::class, qualifier, parameters)
    }
}
