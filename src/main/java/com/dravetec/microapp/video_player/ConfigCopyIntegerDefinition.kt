/*
 * Koin definition that yields an Int: the default image placeholder resource id from
 * KoinServiceLocator.configCopy, read on each call.
 */
package com.dravetec.microapp.video_player

import com.dravetec.core.KoinServiceLocator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConfigCopyIntegerDefinition : (Scope, ParametersHolder) -> Int {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Int =
        KoinServiceLocator.configCopy.defaultImagePlaceholderResId
}
