package com.dravetec.components.card.model

import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.content_availability.model.ContentAvailabilityFlagModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.components.text.model.TextModel
import kotlinx.parcelize.Parcelize

/**
 * Card model of the TV content cards (eyebrow and eyebrow details): art, two titles, an action
 * icon or badge, details, progress, an action button and an availability flag.
 */
@Parcelize
data class OttContentCardModel(
    val image: ImageModel? = null,
    val title1: TextModel? = null,
    val title2: TextModel? = null,
    val actionIcon: IconModel? = null,
    val actionBadge: BadgeModel? = null,
    val details: ImageCardDetailsModel? = null,
    val progressBarModel: ProgressBarModel? = null,
    val actionButton: ButtonModel? = null,
    val contentAvailabilityFlagModel: ContentAvailabilityFlagModel? = null,
    val isOptionsVisible: Boolean = false,
    override val ottMetaData: OttMetaDataModel? = null,
) : BaseOttCardModel()
