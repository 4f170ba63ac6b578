package com.dravetec.microapp.auth.mvpd_mobile.mapping

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.domain.model.mvpd.Mvpd
import com.dravetec.microapp.auth.mvpd_mobile.model.MvpdProviderMetaData

class MvpdMetaDataMapper: DtoMapper<Mvpd, MvpdProviderMetaData>() {

    /**
     * This functions creates the meta data used for each respective mvpd provider in the list.
     *
     * @return MvpdProviderMetaData instance
     */

    override fun fromDto(dto: Mvpd): MvpdProviderMetaData {
        // microAppType is always empty. The route endpoint is the logo URL, or an empty string
        // when there is none.
        return MvpdProviderMetaData(
            providerNavigationRoute = NavigationRouteModel(
                microAppType = "",
                endpoint = dto.logoUrl ?: ""),
            shortname = dto.key,
            imageUrl = dto.logo?.getBgDark()
        )
    }
}
