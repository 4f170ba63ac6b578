/*
 * Converts a remote navigation entry into the Navigation model. It normalises the fullscreen and
 * modal flags and resolves a single request URL through a resolver that ModuleMapper also uses.
 */
package com.dravetec.libraries.content_compiler.data.mappers.remote

import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.content_compiler.data.models.Navigation
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerNavigation

internal class NavigationMapper : Converter<ContentCompilerNavigation, Navigation> {

    override fun ContentCompilerNavigation.convertPrimary(): Navigation {

        var fullscreenFlag = this.properties?.fullscreen
        var modalFlag = this.properties?.isModal

        // A fullScreenMode of "modal" overrides both flags: fullscreen true with isModal false
        // becomes fullscreen false with isModal true. Any other mode keeps the values from
        // properties, which may be null.
        if (this.properties?.fullScreenMode == "modal") {
            fullscreenFlag = false
            modalFlag = true
        }

        return Navigation(
            microAppType = this.microAppType,
            nid = this.properties?.nid,
            requestUrl = resolveRequestUrl(this.request),
            fullscreen = fullscreenFlag,
            action = this.action,
            extras = this.extras,
            isModal = modalFlag,
            appLevelDesignType = this.screenDesignType,
            appLevelDesignId = this.contentId
        )
    }

    companion object {
        // First non-empty of endpoint, android and website
        fun resolveRequestUrl(request: ContentCompilerNavigation.ContentCompilerNavigationRequest?): String? =
            request?.endpoint.takeIf { !it.isNullOrEmpty() } ?: request?.android.takeIf { !it.isNullOrEmpty() }
                    ?: request?.website.takeIf { !it.isNullOrEmpty() }
    }
}
