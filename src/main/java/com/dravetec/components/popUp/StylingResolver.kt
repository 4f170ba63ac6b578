package com.dravetec.components.popUp

import com.dravetec.core.styling.StyleProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

/**
 * Resolves the [StyleProvider] from the component's scope, or from the root scope.
 */
internal class StylingResolver(
    private val koinComponent: KoinComponent,
    private val qualifier: org.koin.core.qualifier.a?,
    private val parameters: (() -> Any)?
) : (() -> StyleProvider) {
    /**
     * A KoinScopeComponent resolves from its own scope; other components go through their Koin
     * instance.
     */
    override fun invoke(): StyleProvider =
        (((koinComponent as? KoinScopeComponent)?.scope ?: koinComponent.getKoin().g().d())
            .e(StyleProvider::class, qualifier, parameters))
}
