/*
 * Defers resolution of GetNextProgramDataUseCase until invoke. It then asks the chosen Koin scope
 * for that class, using the qualifier and parameters captured at construction.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.libraries.epg.domain.usecase.GetNextProgramDataUseCase
import org.koin.core.annotation.KoinInternalApi
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class VideoPlayerViewModelSpecialInlinedInjectDefault22(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Lambda<GetNextProgramDataUseCase>(0), Function0<GetNextProgramDataUseCase> {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): GetNextProgramDataUseCase {
        // Because component is a val, the smart cast to KoinScopeComponent holds, and its scope
        // property can be read directly.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(GetNextProgramDataUseCase::class, qualifier, parameters)
    }
}
