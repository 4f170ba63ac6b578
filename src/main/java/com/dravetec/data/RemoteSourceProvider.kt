/*
 * Koin definition factory that builds the CatalogSource implementation on the base URL configured
 * in DataInitializer.
 */
package com.dravetec.data

import com.dravetec.data.remote.CatalogSource
import com.dravetec.data.remote.source.CatalogSource as CatalogSourceImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RemoteSourceProvider : Function2<Scope, ParametersHolder, CatalogSource> {
    override fun invoke(p1: Scope, p2: ParametersHolder): CatalogSource {
        // A null base URL throws a plain Exception at resolution instead of defaulting, so this
        // definition fails until endpoints.baseUrl is set.
        val baseUrl = DataInitializer.baseConfig.endpoints.baseUrl ?: throw Exception("base Url can not be null")
        return CatalogSourceImpl(
            baseUrl = baseUrl
        )
    }
}
