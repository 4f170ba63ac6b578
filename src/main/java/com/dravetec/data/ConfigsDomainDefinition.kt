/*
 * Koin definition that forwards the GetEnvironmentId returned by ConfigsDi.getEnvironmentId(),
 * bringing that library's accessor into this container so dependents can have it injected.
 */
package com.dravetec.data

import com.dravetec.libraries.configs.di.ConfigsDi
import com.dravetec.libraries.configs.domain.GetEnvironmentId
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ConfigsDomainDefinition : Function2<Scope, ParametersHolder, GetEnvironmentId> {
    override fun invoke(p1: Scope, p2: ParametersHolder): GetEnvironmentId {
        return ConfigsDi.getEnvironmentId()
    }
}
