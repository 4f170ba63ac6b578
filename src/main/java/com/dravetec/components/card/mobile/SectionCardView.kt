/*
 * Binds a SectionCardModel into a single-text layout. The model's own style key is preferred over
 * the key passed to bind, and a click anywhere on the view reports the model.
 */
package com.dravetec.components.card.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dravetec.base.extensions.applyResponsivePadding
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.base.extensions.setTtsDescription
import com.dravetec.components.card.model.SectionCardModel
import com.dravetec.components.card.model.SectionCardStyle
import com.dravetec.components.databinding.SingleTextBinding
import com.dravetec.components.text.model.TextModel

class SectionCardView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : BaseCardView2<SectionCardModel>(context, attrs, defStyle) {

    private val binding = SingleTextBinding.inflate(LayoutInflater.from(context), this)

    var sectionCardStyle: SectionCardStyle? = null

    /**
     * Hides the label when the text is missing, then applies the title style and the responsive
     * padding from the loaded style.
     */
    private fun setupText(textModel: TextModel?) = with(binding.labelText) {
        setTextOrHide(textModel?.text)
        applyTextStyle(sectionCardStyle?.cardTitleStyle)
        applyResponsivePadding(sectionCardStyle?.cardDimens)
    }

    override fun bind(
        styleKey: String?,
        cardModel: SectionCardModel,
        callbacks: CardClickCallbacks<SectionCardModel>,
    ) {
        // The fallback to styleKey also applies when the model names a style that loads as null.
        // For example, a model style that resolves to nothing still gets the passed key's style.
        sectionCardStyle = cardModel.style?.let {
            SectionCardStyle.load(it, stylingManager)
        } ?: SectionCardStyle.load(styleKey, stylingManager)
        setupText(textModel = cardModel.textModel)
        // The listener is set on the whole card view, not just on the label.
        setOnClickListener {
            callbacks.onCardClickListener(cardModel)
        }
        setTtsDescription(cardModel.ttsModel)
    }
}
