package com.dravetec.components.card.model

import com.dravetec.base.common.TTSModel
import com.dravetec.components.subheadings.model.SubheadingsModel
import com.dravetec.components.text.model.TextModel
import kotlinx.parcelize.Parcelize

/**
 * Card model for a credit: a title (the person's name) over its subheadings (the roles).
 */
@Parcelize
data class OttCreditCardModel(
    val title: TextModel? = null,
    val subheadings: SubheadingsModel? = null,
    val ttsModel: TTSModel? = null,
) : BaseOttCardModel()
