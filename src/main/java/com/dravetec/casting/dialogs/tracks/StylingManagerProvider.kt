/*
 * Supplies StyleProvider as a no-argument function object, so the Koin lookup is deferred until
 * invoke is called. Each call repeats the lookup with the stored qualifier and parameters; nothing
 * is cached between calls.
 */
package com.dravetec.casting.dialogs.tracks

import com.dravetec.core.styling.StyleProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class StylingManagerProvider(private val koinComponent: KoinComponent,
                             private val qualifier: Qualifier?,
                             private val parameters: ParametersDefinition?)
    : () -> StyleProvider {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): StyleProvider {
        // Resolve from the component's own scope if it has one, otherwise from the root scope
        val koin = if (koinComponent is KoinScopeComponent) {
            koinComponent.scope
        } else {
            koinComponent.getKoin().scopeRegistry.rootScope
        }

        // Koin's get throws when no matching definition can be resolved from the chosen scope.
        return koin.get(StyleProvider::class, qualifier, parameters)
    }
}
