/*
 * Shows an OttSquareCardModel as a focusable card. It has an image, a status badge, a title and an
 * auto-sized subtitle, styled from SquareCardStyle loaded by the swimlane's key. Clicks and focus
 * go to the listeners. When the model sets subtitleHidesOnFocus, the subtitle also hides while the
 * card holds focus.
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
import com.dravetec.components.card.model.OttSquareCardModel
import com.dravetec.components.card.model.SquareCardStyle
import com.dravetec.components.databinding.AutoSizeTextBinding

/**
 * TV square (description) card: an image, a badge, a title and a subtitle, which can hide while
 * the card holds focus.
 */
class SquareCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseOttCardView<OttSquareCardModel>(context, attrs, defStyle) {

    private val binding = AutoSizeTextBinding.inflate(LayoutInflater.from(context), this)

    override val cardType: CardStyle.CardType = CardStyle.CardType.SQUARE_CARD

    init {
        isFocusable = true
    }

    override fun bind(
        styleKey: String?,
        ottCardModel: OttSquareCardModel,
        onItemClickListener: (OttSquareCardModel) -> Unit,
        onItemFocusChangeListener: (OttSquareCardModel, Boolean) -> Unit,
        onOptionsClickListener: (OttSquareCardModel) -> Unit,
        shouldChangeButtonState: (OttSquareCardModel) -> Boolean,
    ) {
        val style = SquareCardStyle.create(styleKey, stylingManager)
        style?.focusSelector?.let { setSelectorBackground(it) }
        ottCardModel.imageModel?.let { binding.iconImage.bindImageModel(it) }
        binding.titleText.setTextOrHide(ottCardModel.title?.text)
        binding.titleText.applyTextStyle(style?.titleStyle)
        binding.autoSizeText.setTextOrHide(ottCardModel.subtitle?.text)
        binding.autoSizeText.applyTextStyle(style?.subtitleStyle)
        // The badge hides for a null model and is then left unbound.
        binding.statusBadge.isVisible = ottCardModel.topLeftBadgeModel != null
        // The badge key falls back to "badge" when the style gives none.
        ottCardModel.topLeftBadgeModel?.let { binding.statusBadge.bindWithModel(style?.topLeftBadgeKey ?: "badge", it) }
        setOnClickListener { onItemClickListener(ottCardModel) }
        setOnFocusChangeListener { _, hasFocus ->
            if (ottCardModel.subtitleHidesOnFocus) {
                // On focus gain the subtitle hides. On focus loss it shows again only if it has
                // text; for example, a subtitle of "" stays hidden after focus leaves.
                binding.autoSizeText.isVisible = !hasFocus && !ottCardModel.subtitle?.text.isNullOrEmpty()
            }
            onItemFocusChangeListener(ottCardModel, hasFocus)
        }
        setTtsDescription(ottCardModel.ttsModel)
    }
}
