package com.dravetec.components.popUp

import com.dravetec.core.config.LocalAppConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

internal class ConfigResolver(
    private val koinComponent: KoinComponent,
    private val qualifier: org.koin.core.qualifier.a?,
    private val parameters: (() -> Any)?
) : (() -> LocalAppConfig) {
    /**
     * Same lookup as StylingResolver: the component's own scope, else through its Koin instance.
     */
    override fun invoke(): LocalAppConfig =
        (((koinComponent as? KoinScopeComponent)?.scope ?: koinComponent.getKoin().g().d())
            .e(LocalAppConfig::class, qualifier, parameters))
}
