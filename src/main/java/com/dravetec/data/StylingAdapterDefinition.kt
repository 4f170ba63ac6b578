/*
 * Koin definition that provides StyleProvider as a StylingDelegate wrapping a styleProvider
 * argument resolved from the scope.
 */
package com.dravetec.data

import com.dravetec.core.styling.StyleProvider
import com.dravetec.data.styling.StylingDelegate
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object StylingAdapterDefinition : Function2<Scope, ParametersHolder, StyleProvider> {
    /**
     * The wrapped provider is whatever binding matches the styleProvider parameter type.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder) =
        StylingDelegate(styleProvider = p1.get())
}
