/*
 * Koin definition that ignores its inputs and hands back the AmcnResources held in
 * KoinServiceLocator.resources.
 */
package com.dravetec.data

import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.message.AmcnResources
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val AmcnResourcesDefinition: Function2<Scope, ParametersHolder, AmcnResources> = { scope, params ->
    KoinServiceLocator.resources
}
