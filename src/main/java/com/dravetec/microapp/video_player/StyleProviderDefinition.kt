/*
 * Exposes a supplied StyleProvider as a Koin definition; each call returns the held instance and
 * ignores the scope and parameters.
 */
package com.dravetec.microapp.video_player

import com.dravetec.core.styling.StyleProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class StyleProviderDefinition(private val stylingManager: StyleProvider) :
    Function2<Scope, ParametersHolder, StyleProvider> {
    override fun invoke(scope: Scope, params: ParametersHolder) = stylingManager
}
