/*
 * Koin definition that builds a new RecentlyWatchedRepositoryImpl with no dependencies and exposes
 * it as RecentlyWatchedRepository, the type both recently-watched use-case definitions resolve.
 */
package com.dravetec.data

import com.dravetec.data.repository.recently_watched.RecentlyWatchedRepositoryImpl
import com.dravetec.libraries.recently_watched.data.repository.RecentlyWatchedRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val RecentlyWatchedRepositoryImplDefinition: Function2<Scope, ParametersHolder, RecentlyWatchedRepository> =
    { scope, _ ->
        RecentlyWatchedRepositoryImpl()
    }
