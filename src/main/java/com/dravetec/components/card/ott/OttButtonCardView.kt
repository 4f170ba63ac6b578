/*
 * Renders a card made of an optional title text above a button. bind loads a ButtonCardStyle with
 * a null key, then styles and fills the title. It sets up the button so that a click passes the
 * whole card model to the item click listener, and it puts the model's TTS description on the
 * button. The focus, options and button-state callbacks are accepted but not used here.
 */
package com.dravetec.components.card.ott

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dravetec.base.common.TTSModel
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.base.extensions.setTtsDescription
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.card.model.ButtonCardStyle
import com.dravetec.components.card.model.CardStyle
import com.dravetec.components.card.model.OttButtonCardModel
import com.dravetec.components.databinding.ButtonTextBinding
import com.dravetec.components.text.model.TextModel
import com.dravetec.components.text.utils.LayoutHelper
import com.dravetec.core.styling.model.entity.FontStyle

class OttButtonCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseOttCardView<OttButtonCardModel>(context, attrs, defStyleAttr) {

    override val cardType = CardStyle.CardType.BUTTON_CARD

    /**
     * Inflated once at construction against this view, so every bind reuses the same title and
     * button views.
     */
    private val binding: ButtonTextBinding =
        ButtonTextBinding.inflate(LayoutInflater.from(context), this)

    override fun bind(
        styleKey: String?,
        ottCardModel: OttButtonCardModel,
        onItemClickListener: (OttButtonCardModel) -> Unit,
        onItemFocusChangeListener: (OttButtonCardModel, Boolean) -> Unit,
        onOptionsClickListener: (OttButtonCardModel) -> Unit,
        shouldChangeButtonState: (OttButtonCardModel) -> Boolean
    ) {
        // cardStyle may be null, in which case the title style, the button key and the spacing all
        // pass on as null.
        val cardStyle = ButtonCardStyle.load(null, stylingManager)
        setupTitle(ottCardModel.cardTitle, cardStyle?.cardTitleStyle)
        setupButton(ottCardModel.button, onItemClickListener, ottCardModel, cardStyle?.buttonKey)
        // Without a title the card itself takes the button spacing as margins.
        if (ottCardModel.cardTitle == null) cardStyle?.buttonSpacingStyle?.let {
            LayoutHelper.setMarginsDp(
                this,
                it.startSpace,
                it.topSpace,
                it.endSpace,
                it.bottomSpace,
            )
        }
        setupContentDescription(ottCardModel.ttsModel)
    }

    /**
     * With no model the title gets a null text through setTextOrHide, and the style is applied in
     * both cases.
     */
    private fun setupTitle(model: TextModel?, style: FontStyle?) {
        binding.text.apply {
            setTextOrHide(model?.text)
            applyTextStyle(style)
        }
    }

    private fun setupButton(
        model: ButtonModel?,
        function: (OttButtonCardModel) -> Unit,
        ottCardModel: OttButtonCardModel,
        styleKey: String?
    ) {
        // With no button model the button keeps whatever an earlier bind gave it. The click lambda
        // captures the card model, not the button model.
        model?.let {
            binding.button.setup(styleKey, it, onButtonClick = {
                function(ottCardModel)
            })
        }
    }

    private fun setupContentDescription(model: TTSModel?) {
        // The card's TTS description is set on the button, not on the card view itself.
        binding.button.setTtsDescription(model)
    }
}
