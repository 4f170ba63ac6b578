package com.dravetec.core.routing

import com.dravetec.core.routing.model.DeepLinkNavigationModel

/**
 * Helper class to host deep links.
 */
class DeeplinkHolder {
    /**
     * Null until setDeeplinks runs; the caller's list is stored by reference.
     */
    var deeplinks: List<DeepLinkNavigationModel>? = null
}
