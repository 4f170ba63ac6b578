/*
 * Koin definition that reads placeholders from the base config's channel network branding; the
 * safe calls yield null when channel or networkBranding is null, which is why the type is
 * nullable.
 */
package com.dravetec.microapp.video_player

import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.base_domain.model.config.Placeholders
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PlaceholdersDefinition : (Scope, ParametersHolder) -> Placeholders? {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Placeholders? =
        KoinServiceLocator.baseConfig.channel?.networkBranding?.placeholders
}
