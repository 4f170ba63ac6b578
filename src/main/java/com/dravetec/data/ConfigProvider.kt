/*
 * Koin definition factory that returns KoinServiceLocator.configCopy as the LocalAppConfig,
 * reading that property anew at each resolution.
 */
package com.dravetec.data

import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.config.LocalAppConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ConfigProvider : Function2<Scope, ParametersHolder, LocalAppConfig> {
    override fun invoke(p1: Scope, p2: ParametersHolder): LocalAppConfig =
        KoinServiceLocator.configCopy
}
