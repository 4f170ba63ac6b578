/*
 * Koin definition that resolves a PlaybackSource from the scope and wraps it in a new
 * VideoRepositoryImpl, exposed as VideoRepository.
 */
package com.dravetec.data

import com.dravetec.data.remote.PlaybackSource
import com.dravetec.data.repository.VideoRepositoryImpl
import com.dravetec.domain.repository.VideoRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val RemoteRepositoryImplDefinition: Function2<Scope, ParametersHolder, VideoRepository> =
    { scope, _ ->
        val remoteSource = scope.get<PlaybackSource>()
        VideoRepositoryImpl(videoDataSource = remoteSource)
    }
