package com.dravetec.microapp.auth.mvpd_mobile.mapping

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.domain.model.mvpd.Mvpd2
import com.dravetec.microapp.auth.mvpd_mobile.model.MvpdProviderMetaData

class MvpdMetaDataMapper: DtoMapper<Mvpd2, MvpdProviderMetaData>() {

    /**
     * This functions creates the meta data used for each respective mvpd provider in the list.
     *
     * @return MvpdProviderMetaData instance
     */

    override fun fromDto(dto: Mvpd2): MvpdProviderMetaData {
        // microAppType is always empty. The route endpoint is the logo URL, or an empty string
        // when there is none.
        return MvpdProviderMetaData(
            route = NavigationRouteModel(
                microAppType = "",
                endpoint = dto.logoUrl ?: ""),
            shortName = dto.key,
            backgroundImageUrl = dto.type?.bgDark
        )
    }
}
