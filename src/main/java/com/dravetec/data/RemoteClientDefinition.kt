/*
 * Koin definition that builds a UrlRemoteSource from the configured base URL, read on each run and
 * throwing when null; scope and parameters are unused.
 */
package com.dravetec.data

import com.dravetec.data.remote.UrlSource
import com.dravetec.data.remote.source.UrlRemoteSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val RemoteClientDefinition: Function2<Scope, ParametersHolder, UrlSource> = { _, _ ->
    DataInitializer.baseConfig.endpoints.baseUrl?.let {
        UrlRemoteSource(url = it)
    } ?: throw Exception("base url can not be null")
}
