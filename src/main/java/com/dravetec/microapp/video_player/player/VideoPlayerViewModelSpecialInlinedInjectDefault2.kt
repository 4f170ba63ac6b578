/*
 * Resolves the CastingManager lazily from Koin. Invoke picks the component's own scope if it has
 * one, else the root scope, then asks that scope for the CastingManager class with the stored
 * qualifier and parameters.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.casting.CastingManager
import org.koin.core.annotation.KoinInternalApi
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class VideoPlayerViewModelSpecialInlinedInjectDefault2(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Lambda<CastingManager>(0), Function0<CastingManager> {

    /**
     * Opted in because the root-scope fallback reads scopeRegistry.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): CastingManager {
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(CastingManager::class, qualifier, parameters)
    }
}
