/*
 * Shows an OttVideoDetailCardModel as one focusable card: an image, a badge, a title, a subtitle
 * and a description, each text styled from ExtendedDescriptionCardStyle. The layout is inflated
 * and attached once at construction, and bind refills the same views on each call. Clicks and
 * focus on the whole card go to the listeners, and the model's TTS description is set last.
 */
package com.dravetec.components.card.ott

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.view.isVisible
import com.dravetec.base.extensions.setSelectorBackground
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.base.extensions.setTtsDescription
import com.dravetec.components.card.model.CardStyle
import com.dravetec.components.card.model.ExtendedDescriptionCardStyle
import com.dravetec.components.card.model.OttVideoDetailCardModel
import com.dravetec.components.databinding.ContentAvailabilityBinding2

/**
 * TV extended description card: an image with a badge, title and subtitle over the whole
 * description.
 */
class ExtendedDescriptionCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseOttCardView<OttVideoDetailCardModel>(context, attrs, defStyle) {

    /**
     * attachToRoot is true, so the inflated layout becomes a child of this card at once.
     */
    private val binding = ContentAvailabilityBinding2.inflate(LayoutInflater.from(context), this, true)

    override val cardType: CardStyle.CardType = CardStyle.CardType.EXTENDED_DESCRIPTION_CARD

    init {
        isFocusable = true
    }

    override fun bind(
        styleKey: String?,
        ottCardModel: OttVideoDetailCardModel,
        onItemClickListener: (OttVideoDetailCardModel) -> Unit,
        onItemFocusChangeListener: (OttVideoDetailCardModel, Boolean) -> Unit,
        onOptionsClickListener: (OttVideoDetailCardModel) -> Unit,
        shouldChangeButtonState: (OttVideoDetailCardModel) -> Boolean,
    ) {
        // This style has one fixed key, so the swimlane's key is not read.
        val style = ExtendedDescriptionCardStyle.create(stylingManager)
        // With no style, the selector background is not set and each text gets a null style.
        style?.focusSelector?.let { setSelectorBackground(it) }
        ottCardModel.image?.let { binding.image.bindImageModel(it) }
        binding.info.title.setTextOrHide(ottCardModel.title?.text)
        binding.info.title.applyTextStyle(style?.titleStyle)
        binding.info.subtitle.setTextOrHide(ottCardModel.subtitle?.text)
        binding.info.subtitle.applyTextStyle(style?.subtitleStyle)
        binding.cardDescription.setTextOrHide(ottCardModel.description?.text)
        binding.cardDescription.applyTextStyle(style?.descriptionStyle)
        // The model's leftBottomBadge fills the view named topLeftBadge. The view hides when the
        // model is null; otherwise it binds with the style's badge key, falling back to "badge".
        binding.info.topLeftBadge.isVisible = ottCardModel.leftBottomBadge != null
        ottCardModel.leftBottomBadge?.let { binding.info.topLeftBadge.bindWithModel(style?.topLeftBadgeKey ?: "badge", it) }
        setOnClickListener { onItemClickListener(ottCardModel) }
        setOnFocusChangeListener { _, hasFocus -> onItemFocusChangeListener(ottCardModel, hasFocus) }
        setTtsDescription(ottCardModel.ttsModel)
    }
}
