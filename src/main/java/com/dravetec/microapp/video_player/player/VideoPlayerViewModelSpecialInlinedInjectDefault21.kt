/*
 * Fetches the GetProgramDataUseCase from Koin when invoked. It goes through the component's scope
 * when the component is a KoinScopeComponent, and through the root scope otherwise.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.libraries.epg.domain.usecase.GetProgramDataUseCase
import org.koin.core.annotation.KoinInternalApi
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class VideoPlayerViewModelSpecialInlinedInjectDefault21(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Lambda<GetProgramDataUseCase>(0), Function0<GetProgramDataUseCase> {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): GetProgramDataUseCase {
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        // The parameters value is a definition function, so any injection arguments are built at
        // lookup time rather than when this object is created.
        return scope.get(GetProgramDataUseCase::class, qualifier, parameters)
    }
}
