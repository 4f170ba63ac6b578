package com.dravetec.core.routing

import com.dravetec.core.routing.model.DeepLinkNavigationModel

/**
 * Helper class to host deep links.
 */
class DeeplinkHolder {
    /**
     * Null until setDeeplinks runs; the caller's list is stored by reference.
     */
    private var deeplinks: MutableList<DeepLinkNavigationModel>? = null

    fun getDeeplinks(): MutableList<DeepLinkNavigationModel>? = deeplinks

    fun setDeeplinks(deeplink: MutableList<DeepLinkNavigationModel>) {
        deeplinks = deeplink
    }
}
