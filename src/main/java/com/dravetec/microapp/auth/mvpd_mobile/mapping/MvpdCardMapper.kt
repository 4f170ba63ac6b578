/*
 * Builds an image card for one MVPD provider from the logo's getBgDark() URL and the metadata made
 * by MvpdMetaDataMapper.
 */
package com.dravetec.microapp.auth.mvpd_mobile.mapping

import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.domain.model.mvpd.Mvpd

/**
 * Convert Mvpd model to MobileCardModel
 */
class MvpdCardMapper(private val index: Int): DtoMapper<Mvpd,BaseMobileCardModel>() {
    /**
     * The constructor index becomes the image's error placeholder, so one mapper instance gives
     * every card the same placeholder; a missing logo leaves the image URL null.
     */
    override fun fromDto(dto: Mvpd): BaseMobileCardModel {
        return MobileCardModel(
            imageModel = ImageModel(
                imageUrl = dto.logo?.getBgDark(),
                errorPlaceHolder = index
            ),
            metaData = MvpdMetaDataMapper().convertNullable(dto)
        )
    }
}
