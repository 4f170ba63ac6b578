package com.dravetec.core

import com.dravetec.core.watchlist.WatchListUpdatesBus
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds the single WatchListUpdatesBus, ignoring scope and parameters.
 */
val WatchlistFactory: Function2<Scope, ParametersHolder, WatchListUpdatesBus> =
    { _, _ -> WatchListUpdatesBus() }
