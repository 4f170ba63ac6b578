/*
 * As a () -> StyleProvider, an instance can be passed in place of a provider function; the
 * constructor only stores its arguments.
 */
package com.dravetec.components.popUp

import com.dravetec.core.styling.StyleProvider
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the [StyleProvider] from the component's scope, or from the root scope.
 */
internal class StylingResolver(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : (() -> StyleProvider) {
    /**
     * The scope is chosen and the lookup made on each call; opt-in is needed for scopeRegistry.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): StyleProvider =
        (((koinComponent as? KoinScopeComponent)?.scope ?: koinComponent.getKoin().scopeRegistry.rootScope)
            .get(StyleProvider::class, qualifier, parameters))
}
