package com.dravetec.microapp.auth.mvpd_mobile.mapping

import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.domain.model.mvpd.Mvpd2

/**
 * Convert Mvpd model to MobileCardModel
 */
class MvpdCardMapper(private val index: Int): DtoMapper<Mvpd2,BaseMobileCardModel>() {
    /**
     * The constructor index is passed as the image's errorPlaceHolder.
     */
    override fun fromDto(dto: Mvpd2): BaseMobileCardModel {
        // Uses the dark background URL, the same value the metadata stores as backgroundImageUrl.
        return MobileCardModel(
            backgroundImage = ImageModel(
                imageUrl = dto.type?.bgDark,
                errorPlaceHolder = index
            ),
            metadata = MvpdMetaDataMapper().convertNullable(dto)
        )
    }
}
