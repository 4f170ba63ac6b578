/*
 * Carries a provider's navigation route, short name and image URL, handing the route up to the
 * card metadata base class.
 */
package com.dravetec.microapp.auth.mvpd_mobile.model

import com.dravetec.components.card.model.MobileMetaDataModel
import com.dravetec.core.routing.NavigationRouteModel

data class MvpdProviderMetaData(
    val providerNavigationRoute: NavigationRouteModel?,
    val shortname: String?,
    val imageUrl: String?,
) : MobileMetaDataModel(providerNavigationRoute) {
    /**
     * Lists all three properties, printing null values as the text null.
     */
    override fun toString(): String {
        return "MvpdProviderMetaData(providerNavigationRoute=$providerNavigationRoute, shortname=$shortname, imageUrl=$imageUrl)"
    }
}
