package com.dravetec.microapp.auth.mvpd_mobile.mapping

import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.card.model.TextCardModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.domain.model.mvpd.Mvpd2

/**
 * Convert Mvpd model to TextCardModel
 */
class MvpdTextCardMapper: DtoMapper<Mvpd2,BaseMobileCardModel>() {
    override fun fromDto(dto: Mvpd2): BaseMobileCardModel {
        // Subtitle is always empty. The metadata matches MvpdCardMapper's, so both card kinds
        // carry the same route and short name.
        return TextCardModel(
            title = TextModel(dto.displayName),
            subTitle = "",
            metadata = MvpdMetaDataMapper().convertNullable(dto),
            itemType = "text_card_mvpd"
        )
    }
}
