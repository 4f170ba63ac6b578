/*
 * Shows an OttPurchaseCardModel as a focusable plan card, styled from PurchaseOttStyle loaded by
 * the swimlane's key. Most texts go through applyText, which hides a missing text and sets its
 * selector style. The detail lines are joined into one text, and the blurb and its marker show
 * together. The card and its action button both report a click with the same model. isActivated
 * marks the default plan, so activated states in the selector apply to it.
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
import com.dravetec.components.card.model.OttPurchaseCardModel
import com.dravetec.components.card.model.PurchaseOttStyle
import com.dravetec.components.databinding.HeroBannerBinding
import com.dravetec.components.text.Text
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.styling.model.entity.SelectorStyle

/**
 * TV purchase card: a plan's name, prices, saving, details and the button that buys it. The
 * default plan is shown activated.
 */
class PurchaseCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseOttCardView<OttPurchaseCardModel>(context, attrs, defStyle) {

    private val binding = HeroBannerBinding.inflate(LayoutInflater.from(context), this)

    override val cardType: CardStyle.CardType = CardStyle.CardType.PURCHASE_CARD

    init {
        isFocusable = true
    }

    override fun bind(
        styleKey: String?,
        ottCardModel: OttPurchaseCardModel,
        onItemClickListener: (OttPurchaseCardModel) -> Unit,
        onItemFocusChangeListener: (OttPurchaseCardModel, Boolean) -> Unit,
        onOptionsClickListener: (OttPurchaseCardModel) -> Unit,
        shouldChangeButtonState: (OttPurchaseCardModel) -> Boolean,
    ) {
        val style = PurchaseOttStyle.load(styleKey, stylingManager)
        style?.bgStyle?.let { setSelectorBackground(it) }
        isActivated = ottCardModel.isDefault
        applyText(binding.tvDescription, ottCardModel.productName, style?.periodStyle)
        applyText(binding.tvPrice, ottCardModel.price1, style?.priceStyle)
        applyText(binding.tvYearPrice, ottCardModel.price2, style?.priceStyle2)
        applyText(binding.tvPricePeriod, ottCardModel.pricePeriod, style?.pricePeriodStyle)
        applyText(binding.castText, ottCardModel.discount, style?.discountStyle)
        applyText(binding.durationText, ottCardModel.mostPopular, style?.mostPopular)
        // The promo price shows only when hasPromo is true; otherwise applyText gets null and
        // hides the text.
        applyText(binding.dateText, ottCardModel.promoPrice?.takeIf { ottCardModel.hasPromo }, style?.priceStyle)
        // Null and empty detail texts are dropped before joining. For details1 "A", details2 null,
        // details3 "" and details4 "B", the text is "A\nB". With none left, the joined text is
        // empty.
        val details = listOf(ottCardModel.details1, ottCardModel.details2, ottCardModel.details3, ottCardModel.details4)
            .mapNotNull { it?.text?.takeIf(String::isNotEmpty) }
        applyText(binding.tvPeriod, TextModel(details.joinToString("\n")), style?.detail)
        binding.tvDetailBlurb.setTextOrHide(ottCardModel.detailsBlurb?.text)
        binding.tvDetailBlurb.applyTextStyle(style?.detailBlurb)
        // The marker copies the blurb's visibility, so this line must come after the blurb's
        // setTextOrHide.
        binding.tvDetailBlurbMarker.isVisible = binding.tvDetailBlurb.isVisible
        // The button shows only when the title has text, and setCaption runs only in that case.
        binding.actionButton.isVisible = ottCardModel.buttonTitle?.text != null
        ottCardModel.buttonTitle?.text?.let { binding.actionButton.setCaption(it) }
        style?.selectPurchase?.let { binding.actionButton.setStyle(it) }
        binding.actionButton.setOnClickListener { onItemClickListener(ottCardModel) }
        setOnClickListener { onItemClickListener(ottCardModel) }
        setOnFocusChangeListener { _, hasFocus -> onItemFocusChangeListener(ottCardModel, hasFocus) }
        setTtsDescription(ottCardModel.ttsModel)
    }

    private fun applyText(text: Text, textModel: TextModel?, selectorStyle: SelectorStyle?) {
        text.setTextOrHide(textModel?.text)
        selectorStyle?.let { text.setStyle(it) }
    }
}
