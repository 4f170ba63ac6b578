/*
 * Shows an OttGenreCardModel as a focusable card of an image and a text. bind loads the image,
 * then sets or hides the text. It then looks up the style values and applies the title font.
 * Clicks and focus go to the listeners, and the TTS description is set.
 */
package com.dravetec.components.card.ott

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.base.extensions.setTtsDescription
import com.dravetec.components.card.model.CardStyle
import com.dravetec.components.card.model.OttGenreCardModel
import com.dravetec.components.databinding.ImageTextRowBinding

/**
 * TV genre (or headline) card: an image with the genre's name.
 */
class GenreCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseOttCardView<OttGenreCardModel>(context, attrs, defStyle) {

    private val binding = ImageTextRowBinding.inflate(LayoutInflater.from(context), this)

    override val cardType: CardStyle.CardType = CardStyle.CardType.GENRE_CARD

    init {
        isFocusable = true
    }

    override fun bind(
        styleKey: String?,
        ottCardModel: OttGenreCardModel,
        onItemClickListener: (OttGenreCardModel) -> Unit,
        onItemFocusChangeListener: (OttGenreCardModel, Boolean) -> Unit,
        onOptionsClickListener: (OttGenreCardModel) -> Unit,
        shouldChangeButtonState: (OttGenreCardModel) -> Boolean,
    ) {
        ottCardModel.image?.let { binding.image.bindImageModel(it) }
        binding.text.setTextOrHide(ottCardModel.textModel?.text)
        // The model's own styling tag names the card's style before the swimlane's key does.
        val style = stylingManager.getStyleValues(ottCardModel.stylingTag ?: styleKey ?: CardStyle.CardType.GENRE_CARD.tag)
        // A missing "title" entry, or missing style values, passes null to getFontStyle.
        binding.text.applyTextStyle(stylingManager.getFontStyle(style?.get("title")))
        setOnClickListener { onItemClickListener(ottCardModel) }
        setOnFocusChangeListener { _, hasFocus -> onItemFocusChangeListener(ottCardModel, hasFocus) }
        setTtsDescription(ottCardModel.ttsModel)
    }
}
