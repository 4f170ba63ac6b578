/*
 * Resolves a DtoMapper from Koin on invoke, using the component's scope or else the root scope.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.core.mapping.DtoMapper
import org.koin.core.annotation.KoinInternalApi
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class VideoPlayerViewModelSpecialInlinedInjectDefault23(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Lambda<DtoMapper<*, *>>(0), Function0<DtoMapper<*, *>> {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): DtoMapper<*, *> {
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        // Only the raw DtoMapper class is the key, so both type arguments go unchecked. If several
        // mappers are defined, the qualifier is what tells them apart, and the caller must cast
        // the star-projected result.
        return scope.get(DtoMapper::class, qualifier, parameters)
    }
}
