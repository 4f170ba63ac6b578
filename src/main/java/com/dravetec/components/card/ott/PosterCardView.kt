/*
 * Shows an OttPosterCardModel as a focusable card of a poster image and a title, styled from
 * PosterCardStyle loaded by the swimlane's key. bind sets the selector background, the image and
 * the text, then wires clicks, focus and the TTS description to the whole card.
 */
package com.dravetec.components.card.ott

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dravetec.base.extensions.setSelectorBackground
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.base.extensions.setTtsDescription
import com.dravetec.components.card.model.CardStyle
import com.dravetec.components.card.model.OttPosterCardModel
import com.dravetec.components.card.model.PosterCardStyle
import com.dravetec.components.databinding.ImageTextBinding2

/**
 * TV poster card: a poster image with its title.
 */
class PosterCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseOttCardView<OttPosterCardModel>(context, attrs, defStyle) {

    private val binding = ImageTextBinding2.inflate(LayoutInflater.from(context), this)

    override val cardType: CardStyle.CardType = CardStyle.CardType.POSTER_CARD

    init {
        isFocusable = true
    }

    override fun bind(
        styleKey: String?,
        ottCardModel: OttPosterCardModel,
        onItemClickListener: (OttPosterCardModel) -> Unit,
        onItemFocusChangeListener: (OttPosterCardModel, Boolean) -> Unit,
        onOptionsClickListener: (OttPosterCardModel) -> Unit,
        shouldChangeButtonState: (OttPosterCardModel) -> Boolean,
    ) {
        val style = PosterCardStyle.create(styleKey, stylingManager)
        // A null style, or one without a selector, leaves the card's background as it was.
        style?.cardSelectorStyle?.let { setSelectorBackground(it) }
        // With no image the view is not touched, so it keeps whatever it showed before.
        ottCardModel.image?.let { binding.image.bindImageModel(it) }
        binding.text.setTextOrHide(ottCardModel.textModel?.text)
        // The title style is applied even when the text has been hidden.
        binding.text.applyTextStyle(style?.titleStyle)
        setOnClickListener { onItemClickListener(ottCardModel) }
        setOnFocusChangeListener { _, hasFocus -> onItemFocusChangeListener(ottCardModel, hasFocus) }
        setTtsDescription(ottCardModel.ttsModel)
    }
}
