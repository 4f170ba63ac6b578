/*
 * Koin definition that resolves a UrlSource and an IdNameMapSource from the scope and combines
 * them into a ThumbnailsRepositoryImpl, exposed as LabelRepository.
 */
package com.dravetec.data

import com.dravetec.data.remote.IdNameMapSource
import com.dravetec.data.remote.UrlSource
import com.dravetec.data.repository.ThumbnailsRepositoryImpl
import com.dravetec.domain.repository.LabelRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val RemoteRepositoryDefinition: Function2<Scope, ParametersHolder, LabelRepository> =
    { scope, _ ->
        val remoteUrlSource = scope.get<UrlSource>()
        val idNameMapSource = scope.get<IdNameMapSource>()
        ThumbnailsRepositoryImpl(
            brightcoveVmapDataSource = remoteUrlSource,
            thumbnailsDataSource = idNameMapSource,
        )
    }
