/*
 * Koin definition that asks the configs library's ConfigsDi for a GetEnvironmentId on each
 * invocation, ignoring the scope and parameters.
 */
package com.dravetec.microapp.video_player

import com.dravetec.libraries.configs.di.ConfigsDi
import com.dravetec.libraries.configs.domain.GetEnvironmentId
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val GetEnvironmentIdDefinition: Function2<Scope, ParametersHolder, GetEnvironmentId> =
    { _, _ -> ConfigsDi.getEnvironmentId() }
