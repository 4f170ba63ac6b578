/*
 * Resolves an Integer from Koin each time it is invoked, keyed by the Integer class plus the
 * stored qualifier, so a () -> Integer can be handed out before the lookup happens.
 */
package com.dravetec.microapp.table_list

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class IntegerDependencyProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> Integer {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): Integer {
        // Resolve from the component's own scope if it has one, else from Koin's root scope
        val scopeComponentOrNull =
            if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry
                .rootScope
        // With a parameter factory, Koin builds the parameters from it; otherwise null is passed.
        return if (parameters != null) scopeComponentOrNull.get(
            Integer::class,
            qualifier,
            parameters
        )
        else scopeComponentOrNull.get(Integer::class, qualifier, null)
    }
}
