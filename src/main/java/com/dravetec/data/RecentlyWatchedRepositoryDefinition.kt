/*
 * Koin definition that resolves the plain RecentlyWatchedDao from the scope and wraps it in a new
 * RxRecentlyWatchedDaoImpl, returned as RxRecentlyWatchedDao; it fails if no DAO is registered.
 */
package com.dravetec.data

import com.dravetec.data.db.recently_watched.RecentlyWatchedDao
import com.dravetec.data.db.recently_watched.RxRecentlyWatchedDao
import com.dravetec.data.db.recently_watched.RxRecentlyWatchedDaoImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val RecentlyWatchedRepositoryDefinition: Function2<Scope, ParametersHolder, RxRecentlyWatchedDao> =
    { scope, _ ->
        val recentlyWatchedDao = scope.get<RecentlyWatchedDao>()
        RxRecentlyWatchedDaoImpl(recentlyWatchedDao)
    }
