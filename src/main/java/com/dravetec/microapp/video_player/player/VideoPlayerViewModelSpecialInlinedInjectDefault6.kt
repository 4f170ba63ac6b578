/*
 * Resolves RemoveRecentlyWatchedUseCase from Koin each time invoke runs. It keeps the component,
 * qualifier and parameters from construction so the lookup can be made later.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.domain.usecase.recently_watched.RemoveRecentlyWatchedUseCase
import org.koin.core.annotation.KoinInternalApi
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class VideoPlayerViewModelSpecialInlinedInjectDefault6(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Lambda<RemoveRecentlyWatchedUseCase>(0), Function0<RemoveRecentlyWatchedUseCase> {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): RemoveRecentlyWatchedUseCase {
        // For a KoinScopeComponent the lookup stays inside its own scope; otherwise getKoin()
        // supplies the root scope through the scope registry.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(RemoveRecentlyWatchedUseCase::class, qualifier, parameters)
    }
}
