/*
 * Renders an info card as a title and value pair. bind builds an InfoCardStyle from the style
 * named in the model and stores it in a field. setupTitle and setupValue read that field for their
 * fonts, so they must run after it is set. Both texts get the same card padding, and the model's
 * TTS data becomes the view's description.
 */
package com.dravetec.components.card.ott

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dravetec.base.common.TTSModel
import com.dravetec.base.extensions.applyResponsivePadding
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.base.extensions.setTtsDescription
import com.dravetec.components.card.model.CardStyle
import com.dravetec.components.card.model.InfoCardStyle
import com.dravetec.components.card.model.OttInfoCardModel
import com.dravetec.components.databinding.TextPairBinding2
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.styling.model.entity.Dimensions

class OttInfoCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseOttCardView<OttInfoCardModel>(context, attrs, defStyle) {

    private val binding: TextPairBinding2 = TextPairBinding2.inflate(LayoutInflater.from(context), this)

    /**
     * Null until the first bind; replaced on each bind and read by setupTitle and setupValue.
     */
    private var styling: InfoCardStyle? = null

    override val cardType: CardStyle.CardType = CardStyle.CardType.INFO_CARD

    override fun bind(
        styleKey: String?,
        ottCardModel: OttInfoCardModel,
        onItemClickListener: (OttInfoCardModel) -> Unit,
        onItemFocusChangeListener: (OttInfoCardModel, Boolean) -> Unit,
        onOptionsClickListener: (OttInfoCardModel) -> Unit,
        shouldChangeButtonState: (OttInfoCardModel) -> Boolean,
    ) {
        // Must come before the two setup calls below, which read styling for their fonts.
        styling = InfoCardStyle.Factory.create(ottCardModel.style, stylingManager)
        setupTitle(ottCardModel.text, styling?.cardPaddings)
        setupValue(ottCardModel.value, styling?.cardPaddings)
        setupContentDescription(ottCardModel.ttsModel)
    }

    /**
     * Sets the title text, then the stored style's title font, then the given padding; with null
     * styling or padding, null is passed on unchanged.
     */
    fun setupTitle(titleModel: TextModel?, paddingDimension: Dimensions?) {
        binding.title.apply {
            setTextOrHide(titleModel?.text)
            applyTextStyle(styling?.title)
            applyResponsivePadding(paddingDimension)
        }
    }

    /**
     * Same steps as setupTitle but for the subtitle view, using the style's value font.
     */
    fun setupValue(subtitleModel: TextModel?, paddingDimension: Dimensions?) {
        binding.subtitle.apply {
            setTextOrHide(subtitleModel?.text)
            applyTextStyle(styling?.value)
            applyResponsivePadding(paddingDimension)
        }
    }

    private fun setupContentDescription(ttsModel: TTSModel?) {
        setTtsDescription(ttsModel)
    }
}
