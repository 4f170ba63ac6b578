/*
 * Wraps the navigation from a card's properties in a MobileMetaDataModel through
 * NavigationRouteMapper; both the mobile and the text card mappers use it.
 */
package com.dravetec.microapp.collection.mapping

import com.dravetec.components.card.model.MobileMetaDataModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.Properties

class MobileMetaDataMapper: DtoMapper<Properties, MobileMetaDataModel>() {

    override fun fromDto(dto: Properties): MobileMetaDataModel {
        return MobileMetaDataModel(
            route = NavigationRouteMapper().convertNullable(dto.navigation)
        )
    }
}
