/*
 * Supplies a DownloadRepository from Koin when invoked, first choosing either the component's
 * scope or the root scope.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.core.downloads.DownloadRepository
import org.koin.core.annotation.KoinInternalApi
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class VideoPlayerViewModelSpecialInlinedInjectDefault18(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Lambda<DownloadRepository<*>>(0), Function0<DownloadRepository<*>> {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): DownloadRepository<*> {
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        // The lookup key is the raw DownloadRepository class, so the type argument is not checked.
        // The result comes back as DownloadRepository<*>, and callers must cast to a concrete
        // element type themselves.
        return scope.get(DownloadRepository::class, qualifier, parameters)
    }
}
