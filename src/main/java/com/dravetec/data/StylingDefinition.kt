/*
 * Koin definition that provides MutableStyleProvider as a CachedStyleProvider, whose
 * loadStylesUseCase is resolved from the scope.
 */
package com.dravetec.data

import com.dravetec.core.styling.MutableStyleProvider
import com.dravetec.data.styling.CachedStyleProvider
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StylingDefinition : Function2<Scope, ParametersHolder, MutableStyleProvider> {
    /**
     * Returning the concrete type still satisfies MutableStyleProvider as declared on Function2.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): CachedStyleProvider =
        CachedStyleProvider(
            loadStylesUseCase = p1.get(),
        )
}
