/*
 * Returns the LocalAppConfig from the component's own scope when it is a KoinScopeComponent, else
 * from Koin's root scope, passing the qualifier and parameters through.
 */
package com.dravetec.components.popUp

import com.dravetec.core.config.LocalAppConfig
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class ConfigResolver(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : (() -> LocalAppConfig) {
    /**
     * Opt-in is needed because scopeRegistry is Koin internal API.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): LocalAppConfig =
        (((koinComponent as? KoinScopeComponent)?.scope ?: koinComponent.getKoin().scopeRegistry.rootScope)
            .get(LocalAppConfig::class, qualifier, parameters))
}
