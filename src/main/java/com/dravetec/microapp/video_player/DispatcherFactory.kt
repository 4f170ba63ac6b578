package com.dravetec.microapp.video_player

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DispatcherFactory : Function2<Scope, ParametersHolder, CoroutineDispatcher> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CoroutineDispatcher {
        // The dispatcher is taken from Dispatchers.IO on each call; the scope is unused.
        return Dispatchers.IO
    }
}
