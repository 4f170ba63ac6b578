/*
 * Renders a purchase plan card: description, price, price period, period, an optional year or
 * promo terms line, a discount banner, a plan tag, a detail blurb and a selected highlight. bind
 * stores the model and the loaded PurchaseCardStyle in fields. refresh, bindTexts and the setup
 * helpers read those fields, so they have nothing to show before the first bind. refresh can be
 * called again to redraw from the stored model. setSelectedState flips the activated state of the
 * price texts and action button and swaps the hero icon, without rebinding.
 */
package com.dravetec.components.card.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.components.CategoryPickerResources
import com.dravetec.components.card.model.PurchaseCardModel
import com.dravetec.components.card.model.PurchaseCardStyle
import com.dravetec.components.databinding.HeroBannerBinding
import com.dravetec.components.text.Text
import com.dravetec.components.text.model.TextModel
import com.dravetec.components.text.utils.LayoutHelper
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.SelectorStyle

class PurchaseCardView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseCardView2<PurchaseCardModel>(context, attrs, defStyle) {

    private val binding = HeroBannerBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Set by bind and read by refresh, bindTexts and the setup helpers.
     */
    private var cardModel: PurchaseCardModel? = null
    private var cardStyle: PurchaseCardStyle? = null

    // Without a year price line the period label gets extra bottom space.
    private fun setBottomPadding(yearPrice: TextModel?) {
        // Only the bottom padding changes, to 24dp converted to pixels; when a year price is
        // present the existing padding is left as it is.
        if (yearPrice?.text.isNullOrEmpty()) {
            binding.tvPeriod.setPadding(
                binding.tvPeriod.paddingLeft,
                binding.tvPeriod.paddingTop,
                binding.tvPeriod.paddingRight,
                LayoutHelper.dpToPx(24, context)
            )
        }
    }

    private fun setupBlurbLabel(detailsBlurb: TextModel?) {
        // The check is for non-null text, so an empty blurb still shows the '*' marker; marker and
        // blurb share the detailBlurb style.
        if (detailsBlurb?.text != null) {
            applyText(binding.tvDetailBlurbMarker, TextModel("*"), null, cardStyle?.detailBlurb)
            applyText(binding.tvDetailBlurb, detailsBlurb, null, cardStyle?.detailBlurb)
        } else {
            // Only the marker is hidden here; tvDetailBlurb is not touched in this branch.
            binding.tvDetailBlurbMarker.visibility = GONE
        }
    }

    fun applyFooterStyle(style: SelectorStyle?) {
        style?.let {
            binding.actionButton.setStyle(it)
        }
    }

    fun updateDiscountVisibility(text: TextModel?) {
        val hasText = !text?.text.isNullOrEmpty()
        binding.castText.visibility = if (hasText) VISIBLE else GONE
    }

    fun setSelectedState(selected: Boolean) {
        if (selected) {
            binding.tvPrice.isActivated = true
            binding.tvYearPrice.isActivated = true
            binding.tvPeriod.isActivated = true
            binding.actionButton.isActivated = true
            binding.heroImage.setImageResource(CategoryPickerResources.selectedIcon)

        } else {
            binding.tvPrice.isActivated = false
            binding.tvYearPrice.isActivated = false
            binding.tvPeriod.isActivated = false
            binding.actionButton.isActivated = false
            binding.heroImage.setImageResource(CategoryPickerResources.unselectedIcon)
        }
    }

    /**
     * The promo price is set up only when hasPromo is true; otherwise dateText and overlay keep
     * whatever visibility they had before.
     */
    fun refresh() {
        bindTexts()
        setupDiscountBanner(cardModel?.promo, cardStyle?.saveTitle)
        if(cardModel?.hasPromo == true) setupPromoPrice(cardModel?.promoPrice, cardStyle?.price)
        setupPlanTag(cardModel?.productTag, cardStyle?.planTag)
        setupBlurbLabel(cardModel?.detailsBlurb)
    }

    override fun bind(
        cardStyleMeta: String?,
        cardModel: PurchaseCardModel,
        callbacks: CardClickCallbacks<PurchaseCardModel>
    ) {
        this.cardModel = cardModel
        // Loaded from the passed name only, with no fallback to a style named by the model.
        this.cardStyle = PurchaseCardStyle.load(cardStyleMeta, stylingManager)

        // A null selected value is treated as not selected.
        setSelectedState(cardModel.selected == true)
        refresh()

        // Set directly on the root from the speech text, unlike the other cards, which use
        // setTtsDescription.
        binding.root.contentDescription = cardModel.ttsModel?.speechText

        // Repeats the castText visibility choice made in refresh, using the same promo text, so
        // the result is the same.
        updateDiscountVisibility(cardModel.promo)
        applyFooterStyle(cardStyle?.background)
        setOnClickListener { callbacks.onCardClickListener(cardModel) }
        // Runs last, after bindTexts has set tvPeriod's text.
        setBottomPadding(cardModel.yearPrice)
    }

    fun bindTexts() {
        applyText(
            textView = binding.tvDescription,
            textModel = cardModel?.productDesc,
            selectorStyle = cardStyle?.description,
        )

        applyText(
            textView = binding.tvPrice,
            textModel = cardModel?.price,
            selectorStyle = cardStyle?.price,
        )

        applyText(
            textView = binding.tvPricePeriod,
            textModel = cardModel?.pricePeriod,
            selectorStyle = cardStyle?.pricePeriod,
        )

        applyText(
            textView = binding.tvPeriod,
            textModel = cardModel?.period,
            selectorStyle = cardStyle?.title,
        )

        // Promo takes precedence: with hasPromo the line shows promoTermsInfo and ignores the year
        // price. With neither promo nor year price, tvYearPrice's visibility is left unchanged.
        if (cardModel?.hasPromo == true) {
            binding.tvYearPrice.visibility = VISIBLE
            applyText(
                textView = binding.tvYearPrice,
                textModel = cardModel?.promoTermsInfo,
                selectorStyle = cardStyle?.subtitle,
            )
        } else if (!cardModel?.yearPrice?.text.isNullOrEmpty()) {
            binding.tvYearPrice.visibility = VISIBLE
            var yearPriceText = cardModel?.yearPrice?.text
            // Trial plans append the trial period info to the year price.
            if (cardModel?.isTrial == true && cardModel?.trialPeriodInfo != null) {
                // For example, a year price of "99.99/yr" with trial info "7 days free" gives
                // "99.99/yr, 7 days free".
                yearPriceText = yearPriceText?.let { "$it, ${cardModel?.trialPeriodInfo?.text}" } ?: cardModel?.yearPrice?.text
            }
            applyText(
                textView = binding.tvYearPrice,
                textModel = TextModel(yearPriceText),
                selectorStyle = cardStyle?.subtitle,
            )
        }
    }

    fun setupDiscountBanner(text: TextModel?, selectorStyle: SelectorStyle?) {
        // Visibility depends on the stored model's promo text, not the text argument. Null or
        // empty promo hides castText; otherwise the argument's text and style are applied.
        val hasText = cardModel?.promo?.text.isNullOrEmpty()

        if (hasText) {
            binding.castText.visibility = GONE
        } else {
            binding.castText.visibility = VISIBLE
            binding.castText.setTextOrHide(text?.text)
            binding.castText.setStyle(selectorStyle)
        }
    }

    fun setupPlanTag(durationText: TextModel?, selectorStyle: SelectorStyle?) {
        binding.durationText.setTextOrHide(durationText?.text)
        binding.durationText.setStyle(selectorStyle)
    }

    fun setupPromoPrice(durationText: TextModel?, selectorStyle: SelectorStyle?) {
        // Visibility also depends on the stored model's promoPrice rather than the argument;
        // overlay and dateText are shown or hidden together.
        val hasText = cardModel?.promoPrice != null && !cardModel?.promoPrice?.text.isNullOrEmpty()

        if (!hasText) {
            binding.dateText.visibility = GONE
            binding.overlay.visibility = GONE
        } else {
            binding.overlay.visibility = VISIBLE
            binding.dateText.visibility = VISIBLE
            binding.dateText.setTextOrHide(durationText?.text)
            binding.dateText.setStyle(selectorStyle)
        }
    }

    /**
     * Each style is applied only when given, so a null style leaves the view's previous styling in
     * place.
     */
    fun applyText(textView: Text, textModel: TextModel?, selectorStyle: SelectorStyle? = null, fontStyle: FontStyle? = null) {
        textView.setTextOrHide(textModel?.text)
        selectorStyle?.let { textView.setStyle(it) }
        fontStyle?.let { textView.applyTextStyle(it) }
    }
}
