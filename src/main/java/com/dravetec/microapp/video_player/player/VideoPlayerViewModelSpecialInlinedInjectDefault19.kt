/*
 * A zero-argument function object that defers dispatcher resolution until invoke. It reads the
 * scope fresh on each call and forwards the qualifier and parameters it was built with.
 */
package com.dravetec.microapp.video_player.player

import kotlin.jvm.functions.Function0
import org.koin.core.annotation.KoinInternalApi
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Looks up CoroutineDispatcher in Koin when invoked.
 */
class VideoPlayerViewModelSpecialInlinedInjectDefault19(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Lambda<CoroutineDispatcher>(0), Function0<CoroutineDispatcher> {

    /**
     * The opt-in is needed because the root-scope fallback reads scopeRegistry, which Koin marks
     * as internal API.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): CoroutineDispatcher {
        // The qualifier is what tells apart CoroutineDispatcher definitions of the same type; a
        // null qualifier selects the unqualified one.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(CoroutineDispatcher::class, qualifier, parameters)
    }
}
