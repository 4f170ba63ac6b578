/*
 * Koin definition that returns the LogStateProvider given to its constructor, so every resolution
 * yields that same instance whatever the scope or parameters.
 */
package com.dravetec.data

import com.dravetec.data.log.LogStateProvider
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class LogInstanceDefinition(private val logStateProvider: LogStateProvider) :
    Function2<Scope, ParametersHolder, LogStateProvider> {
    override fun invoke(scope: Scope, params: ParametersHolder): LogStateProvider {
        return logStateProvider
    }
}
