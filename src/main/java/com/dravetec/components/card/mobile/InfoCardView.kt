/*
 * Shows a title and value pair from an InfoCardModel in an inflated two-text layout. bind resolves
 * an InfoCardStyle first, then setupTitle and setupValue read that style for text styling, so the
 * style must be set before those helpers run. Both texts get the same responsive paddings from the
 * style. A click reports the bound model to the callbacks.
 */
package com.dravetec.components.card.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dravetec.base.extensions.applyResponsivePadding
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.base.extensions.setTtsDescription
import com.dravetec.components.card.model.InfoCardModel
import com.dravetec.components.card.model.InfoCardStyle
import com.dravetec.components.databinding.TextPairBinding
import com.dravetec.components.text.model.TextModel

class InfoCardView(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : BaseCardView2<InfoCardModel>(context, attrs, defStyle) {

    /**
     * Inflated with this view as parent, so the two texts become its content.
     */
    private val binding = TextPairBinding.inflate(LayoutInflater.from(context), this)
    private var cardStyle: InfoCardStyle? = null

    /**
     * Uses the style's title text style and shared paddings; a null style passes null to both
     * extension calls.
     */
    private fun setupTitle(textModel: TextModel?) {
        binding.firstText.let { title ->
            title.setTextOrHide(textModel?.text)
            title.applyTextStyle(cardStyle?.title)
            title.applyResponsivePadding(cardStyle?.cardPaddings)
        }
    }

    /**
     * Same as setupTitle, but with the style's value text style.
     */
    private fun setupValue(textModel: TextModel?) {
        binding.secondText.let { value ->
            value.setTextOrHide(textModel?.text)
            value.applyTextStyle(cardStyle?.value)
            value.applyResponsivePadding(cardStyle?.cardPaddings)
        }
    }

    /**
     * The fallback to cardStyleName also applies when the model names a style but
     * InfoCardStyle.create returns null for it.
     */
    override fun bind(cardStyleName: String?, cardModel: InfoCardModel, callbacks: CardClickCallbacks<InfoCardModel>) {
        // The model's own style name wins; the passed one is the fallback.
        cardStyle = (cardModel.style?.let { InfoCardStyle.create(it, stylingManager) }
            ?: InfoCardStyle.create(cardStyleName, stylingManager))

        // Must follow the style assignment above, because both helpers read cardStyle.
        setupTitle(cardModel.textModel)
        setupValue(cardModel.valueModel)

        setOnClickListener {
            callbacks.onCardClickListener(cardModel)
        }

        setTtsDescription(cardModel.ttsModel)
    }
}
