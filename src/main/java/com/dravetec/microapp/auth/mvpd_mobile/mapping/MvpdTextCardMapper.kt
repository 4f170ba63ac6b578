package com.dravetec.microapp.auth.mvpd_mobile.mapping

import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.card.model.TextCardModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.domain.model.mvpd.Mvpd

/**
 * Convert Mvpd model to TextCardModel
 */
class MvpdTextCardMapper: DtoMapper<Mvpd,BaseMobileCardModel>() {
    override fun fromDto(dto: Mvpd): BaseMobileCardModel {
        // The metadata matches MvpdCardMapper's, so both card kinds
        // carry the same route and short name.
        return TextCardModel(
            cardTitle = TextModel(dto.displayName),
            cardId = "text_card_mvpd",
            metaData = MvpdMetaDataMapper().convertNullable(dto),
        )
    }
}
