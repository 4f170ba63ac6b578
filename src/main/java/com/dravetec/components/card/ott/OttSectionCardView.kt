/*
 * Binds a section header card made of a divider and a text label from DividerTextBinding. Its look
 * comes from a SectionCardStyle loaded from the model's style key through stylingManager. bind
 * sets the title text and font, the divider colour, the root's responsive padding and the
 * divider's margins, then the TTS description. The colour and margins stay as they were when the
 * theme or that part of it is null.
 */
package com.dravetec.components.card.ott

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dravetec.base.common.TTSModel
import com.dravetec.base.extensions.applyResponsivePadding
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.base.extensions.setTtsDescription
import com.dravetec.components.card.model.CardStyle.CardType
import com.dravetec.components.card.model.OttTextCardModel
import com.dravetec.components.card.model.SectionCardStyle
import com.dravetec.components.databinding.DividerTextBinding
import com.dravetec.components.text.model.TextModel
import com.dravetec.components.text.utils.LayoutHelper
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.SelectorStyle

class OttSectionCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseOttCardView<OttTextCardModel>(context, attrs, defStyleAttr) {

    override val cardType = CardType.SECTION_CARD

    private val binding = DividerTextBinding.inflate(LayoutInflater.from(context), this)

    /*
     * Content Setup
     */

    private fun setupContentDescription(ttsModel: TTSModel?) {
        setTtsDescription(ttsModel)
    }

    private fun setupDivider(selectorStyle: SelectorStyle?) {
        // Takes the background of the normal state only. With no colour the divider keeps whatever
        // colour it already had, which matters when the view is bound again.
        val color = selectorStyle?.normal?.background
        color?.let { binding.divider.setBackgroundColor(it) }
    }

    fun setupTitle(
        textModel: TextModel?,
        fontStyle: FontStyle?
    ) {
        binding.label.run {
            setTextOrHide(textModel?.text)
            applyTextStyle(fontStyle)
        }
    }

    override fun bind(
        key: String?,
        ottCardModel: OttTextCardModel,
        onItemClickListener: (OttTextCardModel) -> Unit,
        onItemFocusChangeListener: (OttTextCardModel, Boolean) -> Unit,
        onOptionsClickListener: (OttTextCardModel) -> Unit,
        shouldChangeButtonState: (OttTextCardModel) -> Boolean
    ) {
        // A null theme passes null styles to each setup step below.
        val cardTheme = SectionCardStyle.load(ottCardModel.style, stylingManager)

        setupTitle(
            ottCardModel.cardTitle1,
            cardTheme?.cardTitleStyle
        )
        setupDivider(cardTheme?.dividerStyle)

        binding.root.applyResponsivePadding(cardTheme?.cardDimens)
        // Margins come from the TV variant in dp; start maps to left and end maps to right.
        cardTheme?.cardDividerMargins?.tv?.let {
            LayoutHelper.setMarginsDp(
                binding.divider,
                left = it.startSpace,
                top = it.topSpace,
                right = it.endSpace,
                bottom = it.bottomSpace
            )
        }

        setupContentDescription(ottCardModel.ttsModel)
    }

}
