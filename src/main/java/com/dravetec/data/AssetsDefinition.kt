/*
 * Koin definition that binds AssetsDataSource to an AssetJsonLoader built from the context the
 * scope resolves.
 */
package com.dravetec.data

import com.dravetec.libraries.base.data.source.local.assets.AssetJsonLoader
import com.dravetec.libraries.base.data.source.local.assets.AssetsDataSource
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AssetsDefinition : Function2<Scope, ParametersHolder, AssetsDataSource> {
    /**
     * Dependents see the loader only through the AssetsDataSource type, and each invoke constructs
     * a new loader.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): AssetsDataSource =
        AssetJsonLoader(
            context = p1.get()
        )
}
