/*
 * Renders a credit card tile from a title and a subheadings block inflated into this view. Each
 * bind builds a CreditCardStyle from the style key and the base class's stylingManager, then fills
 * the title, the subheadings and the accessibility description, in that order.
 */
package com.dravetec.components.card.ott

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dravetec.base.common.TTSModel
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.base.extensions.setTtsDescription
import com.dravetec.components.card.model.CardStyle
import com.dravetec.components.card.model.CreditCardStyle
import com.dravetec.components.card.model.OttCreditCardModel
import com.dravetec.components.databinding.SubheadingsTextBinding
import com.dravetec.components.subheadings.model.SubheadingsModel
import com.dravetec.components.text.model.TextModel

/**
 * Widget for rendering a credit card view using a data model.
 */
class OttCreditCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseOttCardView<OttCreditCardModel>(context, attrs, defStyle) {

    /**
     * Inflated once at construction with this view as parent, so every bind reuses the same title
     * and subheadings views.
     */
    private val binding: SubheadingsTextBinding =
        SubheadingsTextBinding.inflate(LayoutInflater.from(context), this)

    override val cardType: CardStyle.CardType = CardStyle.CardType.CREDIT_CARD

    /**
     * Binds a credit card model to the view.
     */
    override fun bind(
        styleKey: String?,
        ottCardModel: OttCreditCardModel,
        onItemClickListener: (OttCreditCardModel) -> Unit,
        onItemFocusChangeListener: (OttCreditCardModel, Boolean) -> Unit,
        onOptionsClickListener: (OttCreditCardModel) -> Unit,
        shouldChangeButtonState: (OttCreditCardModel) -> Boolean,
    ) {
        // The style is rebuilt on every bind and used only for this call; it is not kept in a
        // field.
        val style = CreditCardStyle.create(styleKey, stylingManager)

        setupCardTitle1(ottCardModel.title, style)
        setupSubheadings(ottCardModel.subheadings, style)
        setupContentDescription(ottCardModel.ttsModel)
    }

    /**
     * Sets the title text and applies the style's title font; a null model or style is passed on
     * as null to both calls.
     */
    fun setupCardTitle1(titleModel: TextModel?, style: CreditCardStyle?) {
        binding.text.apply {
            setTextOrHide(titleModel?.text)
            applyTextStyle(style?.title)
        }
    }

    /**
     * Hands the model and the style's badge, text and count parts straight to the subheadings
     * view; any of them may be null.
     */
    fun setupSubheadings(subheadingsModel: SubheadingsModel?, style: CreditCardStyle?) {
        binding.subheadings.bind(
            subheadingsModel,
            style?.badgeSubhead,
            style?.textSubhead,
            style?.badgeCount
        )
    }

    private fun setupContentDescription(ttsModel: TTSModel?) {
        setTtsDescription(ttsModel)
    }
}
