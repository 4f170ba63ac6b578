/*
 * Koin definition that builds an AndroidApiDataSource from the context the scope resolves.
 */
package com.dravetec.data

import com.dravetec.data.local.androidapi.AndroidApiDataSource
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AndroidApiDefinition : Function2<Scope, ParametersHolder, AndroidApiDataSource> {
    /**
     * Each invoke builds a new instance, and Koin throws if no binding matches the context
     * parameter's type.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): AndroidApiDataSource =
        AndroidApiDataSource(context = p1.get())
}
