package com.dravetec.libraries.content_compiler.data.mappers.remote

import com.dravetec.libraries.base.base.Converter2
import com.dravetec.libraries.content_compiler.data.models.Navigation
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerNavigation

internal class NavigationMapper : Converter2<ContentCompilerNavigation, Navigation> {

    override fun convertPrimary(navigation: ContentCompilerNavigation): Navigation {

        var fullscreenFlag = navigation.properties?.fullscreen
        var modalFlag = navigation.properties?.isModal

        // A "modal" fullScreenMode overrides both flags, whatever fullscreen and isModal said.
        if (navigation.properties?.fullScreenMode == "modal") {
            fullscreenFlag = false
            modalFlag = true
        }

        return Navigation(
            microAppType = navigation.microAppType,
            nid = navigation.properties?.nid,
            requestUrl = resolveRequestUrl(navigation.request),
            fullscreen = fullscreenFlag,
            action = navigation.action,
            extras = navigation.extras,
            isModal = modalFlag,
            appLevelDesignType = navigation.screenDesignType,
            appLevelDesignId = navigation.contentId
        )
    }

    /**
     * Also used by ModuleMapper for module requests.
     */
    companion object {
        // First non-empty of endpoint, android and website
        fun resolveRequestUrl(request: ContentCompilerNavigation.ContentCompilerNavigationRequest?): String? =
            request?.endpoint.takeIf { !it.isNullOrEmpty() } ?: request?.android.takeIf { !it.isNullOrEmpty() }
                    ?: request?.website.takeIf { !it.isNullOrEmpty() }
    }
}
