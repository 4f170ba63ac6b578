/*
 * Koin definition factory that supplies KoinServiceLocator.coroutineContext as the
 * CoroutineContext, reading it on each call with scope and parameters unused.
 */
package com.dravetec.data

import com.dravetec.core.KoinServiceLocator
import kotlin.coroutines.CoroutineContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CoroutineContextProvider : Function2<Scope, ParametersHolder, CoroutineContext> {
    override fun invoke(p1: Scope, p2: ParametersHolder): CoroutineContext =
        KoinServiceLocator.coroutineContext
}
