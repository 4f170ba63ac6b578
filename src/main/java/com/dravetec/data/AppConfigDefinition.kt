/*
 * Koin definition that supplies RemoteAppConfig by reading KoinServiceLocator.baseConfig whenever
 * it is resolved, so the container hands out that locator's value instead of constructing a
 * config.
 */
package com.dravetec.data

import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppConfigDefinition : Function2<Scope, ParametersHolder, RemoteAppConfig> {
    override fun invoke(p1: Scope, p2: ParametersHolder): RemoteAppConfig =
        KoinServiceLocator.baseConfig

}
