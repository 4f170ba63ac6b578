/*
 * Fetches RemoteAppConfig from the Koin scope of the given component callbacks on each invocation.
 * It passes the optional qualifier and parameters through, so the lookup happens only when the
 * value is first asked for.
 */
package com.dravetec.microapp.env_switcher.lib

import android.content.ComponentCallbacks
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
internal class RemoteConfigLazyProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<RemoteAppConfig> {
    override fun invoke(): RemoteAppConfig {
        return callbacks.getKoinScope().get(RemoteAppConfig::class, qualifier, parameters)
    }
}
