/*
 * Koin definition factory that returns the Context given at construction for every resolution,
 * ignoring scope and parameters.
 */
package com.dravetec.data

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ContextProvider(private val context: Context) : Function2<Scope, ParametersHolder, Context> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Context =
        context
}
