/*
 * Koin definition that builds a ThumbnailRemoteSource from the configured base URL, read on each
 * run and throwing when null; scope and parameters are unused.
 */
package com.dravetec.data

import com.dravetec.data.remote.IdNameMapSource
import com.dravetec.data.remote.source.ThumbnailRemoteSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val RemoteServiceDefinition: Function2<Scope, ParametersHolder, IdNameMapSource> = { _, _ ->
    DataInitializer.baseConfig.endpoints.baseUrl?.let {
        ThumbnailRemoteSource(baseUrl = it)
    } ?: throw Exception("base url can not be null")
}
