/*
 * Koin definition that forwards the GetEnvironmentAlias returned by
 * ConfigsDi.getEnvironmentAlias(), bringing that library's accessor into this container so
 * dependents can have it injected.
 */
package com.dravetec.data

import com.dravetec.libraries.configs.di.ConfigsDi
import com.dravetec.libraries.configs.domain.GetEnvironmentAlias
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ConfigsDefinition : Function2<Scope, ParametersHolder, GetEnvironmentAlias> {
    override fun invoke(p1: Scope, p2: ParametersHolder): GetEnvironmentAlias {
        return ConfigsDi.getEnvironmentAlias()
    }
}
