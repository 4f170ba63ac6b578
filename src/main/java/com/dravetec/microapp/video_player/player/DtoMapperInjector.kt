/*
 * Defers a Koin lookup of a DtoMapper behind a no-argument function that resolves only when
 * invoked.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.core.mapping.DtoMapper
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * The lookup key is the raw DtoMapper class, since generic arguments are erased, so the qualifier
 * is what picks between several registered mappers.
 */
class DtoMapperInjector(
    private val component: KoinComponent, private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<DtoMapper<*, *>> {
    // Resolves from the component's own scope if it has one, else from the root scope
    @OptIn(KoinInternalApi::class)
    override operator fun invoke(): DtoMapper<*, *> = ((component as? KoinScopeComponent)
        ?.scope ?: component.getKoin().scopeRegistry.rootScope).get(DtoMapper::class,qualifier, parameters
    )
}
