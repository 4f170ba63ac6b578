/*
 * Koin definition that exposes the ConfigProvider belonging to the configuration repository
 * returned by ConfigsDi, rather than building a provider here.
 */
package com.dravetec.data

import com.dravetec.core.config.ConfigProvider
import com.dravetec.libraries.configs.di.ConfigsDi
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConfigBaseDefinition : Function2<Scope, ParametersHolder, ConfigProvider> {
    /**
     * The repository is fetched from ConfigsDi on each invoke, and then its configProvider
     * property is read.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): ConfigProvider =
        ConfigsDi.getConfigRepository().configProvider
}
