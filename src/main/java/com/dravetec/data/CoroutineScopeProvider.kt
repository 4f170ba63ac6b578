/*
 * Koin definition factory that supplies KoinServiceLocator.ioDispatcherScope as the
 * CoroutineScope, reading it on each call; nothing is built here.
 */
package com.dravetec.data

import com.dravetec.core.KoinServiceLocator
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CoroutineScopeProvider : Function2<Scope, ParametersHolder, CoroutineScope> {
    override fun invoke(p1: Scope, p2: ParametersHolder): CoroutineScope =
        KoinServiceLocator.ioDispatcherScope
}
