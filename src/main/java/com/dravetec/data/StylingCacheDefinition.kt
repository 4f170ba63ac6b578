/*
 * Koin definition that binds StylesCache to a StylesCacheImpl created with no arguments, returning
 * a new cache object on each invoke.
 */
package com.dravetec.data

import com.dravetec.data.local.styling.cache.StylesCache
import com.dravetec.data.local.styling.cache.StylesCacheImpl
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StylingCacheDefinition : Function2<Scope, ParametersHolder, StylesCache> {
    override fun invoke(p1: Scope, p2: ParametersHolder): StylesCache =
        StylesCacheImpl()
}
