/*
 * Holds the optional parts a call-to-action can show, such as image, icon, button, title,
 * subtitle, progress bar, details, description and flag, plus analytics metadata and a layout
 * string; every property has a default, so any subset can be built.
 */
package com.dravetec.components.cta.model

import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.details.model.DetailsModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

/**
 * hasButton defaults to false on its own: the constructor does not link it to actionButton.
 */
data class CtaModel(
    val ctaImage: ImageModel? = null,
    val actionIcon: IconModel? = null,
    val actionButton: ButtonModel? = null,
    val ctaTitle: TextModel? = null,
    val ctaSubtitle: TextModel? = null,
    val progressBarModel: ProgressBarModel? = null,
    val metaData: CtaMetaData? = null,
    val serverMetadata: AnalyticsMetadataModel? = null,
    val detailsModel: DetailsModel? = null,
    val description: TextModel? = null,
    val shouldShowSignInBadge: Boolean? = null,
    val flag: TextModel? = null,
    val hasButton: Boolean = false,
    val layout: String? = null,
)
