/*
 * One top bar entry pairing an optional icon and route with optional screen design types where it
 * shows.
 */
package com.dravetec.components.topBar.model

import com.dravetec.components.icon.model.IconModel
import com.dravetec.core.routing.NavigationRouteModel

data class TopBarItem(
    val iconModel: IconModel?,
    val navigationRouteModel: NavigationRouteModel?,
    val screenDesignTypesWhereShowItem: List <String>? = null
)
