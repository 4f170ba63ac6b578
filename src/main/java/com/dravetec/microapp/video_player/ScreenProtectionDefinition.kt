/*
 * Wraps an already built ScreenProtection as a Koin definition function, so every resolution
 * returns that same instance and ignores the scope and parameters.
 */
package com.dravetec.microapp.video_player

import com.dravetec.microapp.video_player.model.ScreenProtection

internal class ScreenProtectionDefinition(
    private val screenProtection: ScreenProtection,
) : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, ScreenProtection> {
    override fun invoke(scope: org.koin.core.scope.Scope, params: org.koin.core.parameter.ParametersHolder) = screenProtection
}
