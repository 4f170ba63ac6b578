/*
 * Koin definition that hands out the FragmentRouter held by KoinServiceLocator.router, read on
 * each invoke; scope and parameters are not used.
 */
package com.dravetec.microapp.video_player

import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.routing.FragmentRouter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RouterDefinition : (Scope, ParametersHolder) -> FragmentRouter {
    override fun invoke(scope: Scope, parameters: ParametersHolder): FragmentRouter =
        KoinServiceLocator.router
}
