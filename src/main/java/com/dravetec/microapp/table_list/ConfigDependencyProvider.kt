/*
 * Resolves Placeholders from Koin only when the function is called, so code holding a () ->
 * Placeholders does a fresh lookup on each invoke, using the stored qualifier and optional
 * parameter factory.
 */
package com.dravetec.microapp.table_list

import com.dravetec.core.base_domain.model.config.Placeholders
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class ConfigDependencyProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> Placeholders {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): Placeholders {
        // Resolve from the component's own scope if it has one, else from Koin's root scope
        val scopeComponentOrNull =
            if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry
                .rootScope
        // The parameter factory is handed to Koin without being called; without one, null is
        // passed and the definition receives no parameters.
        return if (parameters != null) scopeComponentOrNull.get(
            Placeholders::class,
            qualifier,
            parameters
        )
        else scopeComponentOrNull.get(Placeholders::class, qualifier, null)
    }
}
