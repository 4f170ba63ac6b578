/*
 * Supplies NetworkStateSource from Koin when invoked. Each call repeats the scope choice and the
 * lookup, so whether callers share one instance depends on how the definition is declared, not on
 * this class.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.core.networking.NetworkStateSource
import org.koin.core.annotation.KoinInternalApi
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class VideoPlayerViewModelSpecialInlinedInjectDefault3(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Lambda<NetworkStateSource>(0), Function0<NetworkStateSource> {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): NetworkStateSource {
        // A KoinScopeComponent resolves within its own scope; anything else uses the root scope.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(NetworkStateSource::class, qualifier, parameters)
    }
}
