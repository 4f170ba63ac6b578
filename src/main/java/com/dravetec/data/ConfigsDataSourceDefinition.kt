/*
 * Internal Koin definition that builds a new ConfigKoinComponent each time it runs, taking nothing
 * from scope or parameters.
 */
package com.dravetec.data

import com.dravetec.libraries.configs.data.source.ConfigKoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val ConfigsDataSourceDefinition: Function2<Scope, ParametersHolder, ConfigKoinComponent> = { scope, params ->
    ConfigKoinComponent()
}
