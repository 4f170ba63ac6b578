/*
 * Provides RemoteAppConfig on demand as a zero-argument function. Nothing is resolved at
 * construction, so the Koin lookup happens only when invoke runs, and it happens again on every
 * call.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import org.koin.core.annotation.KoinInternalApi
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class VideoPlayerViewModelSpecialInlinedInjectDefault16(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Lambda<RemoteAppConfig>(0), Function0<RemoteAppConfig> {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): RemoteAppConfig {
        // Scope choice: a KoinScopeComponent uses its own scope; otherwise the root scope of the
        // component's Koin instance is used.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(RemoteAppConfig::class, qualifier, parameters)
    }
}
