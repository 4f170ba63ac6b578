/*
 * Maps a provider logo response to a ProviderLogo holding one URL for the white background and one
 * for the dark.
 */
package com.dravetec.data.remote.mapping.mvpd

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.data.remote.model.mvpd.LogoBySize
import com.dravetec.data.remote.model.mvpd.MvpdLogo
import com.dravetec.domain.model.mvpd.ProviderLogo

class MvpdLogoMapper : DtoMapper<MvpdLogo, ProviderLogo>() {

    override fun MvpdLogo.fromDto(): ProviderLogo {
        return ProviderLogo(
            bgWhite = pickLogoUrl(bgWhite),
            bgDark = pickLogoUrl(bgDark)
        )
    }

    /**
     * Prefers the tallest size present. With only height60px and height40px set, height60px wins,
     * and a null size or no sizes gives null.
     */
    fun pickLogoUrl(size: LogoBySize?): String? {
        return size?.let {
            it.height120px ?: it.height80px ?: it.height60px ?: it.height40px
        }
    }
}
