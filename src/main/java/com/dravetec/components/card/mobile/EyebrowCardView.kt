/*
 * Binds a card that has an image, titles, an availability flag, a detail flag text, a caption, an
 * optional progress bar and an optional action icon. The base bind fills the shared parts first.
 * The card style then supplies the progress style key and the flag text style, and the model
 * drives the text, progress, caption and icon.
 */
package com.dravetec.components.card.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.components.card.model.CardStyle
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.content_availability.ContentAvailability
import com.dravetec.components.databinding.ContentAvailabilityBinding4
import com.dravetec.components.image.Image
import com.dravetec.components.text.Text
import com.dravetec.core.utils.AppLogger

internal class EyebrowCardView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : BaseCardView(context, attrs, defStyle) {

    private val binding = ContentAvailabilityBinding4.inflate(LayoutInflater.from(context), this, true)
    override val defTag: CardStyle.CardType = CardStyle.CardType.EYEBROW_CARD
    override val cardPosterImage: Image get() = binding.image
    override val cardTitle1: Text get() = binding.title
    override val cardTitle2: Text get() = binding.subtitle
    override val contentAvailabilityFlag: ContentAvailability get() = binding.contentAvailability

    override fun bind(tag: String?, cardModel: MobileCardModel, callbacks: CardClickCallbacks<MobileCardModel>) {
        super.bind(tag, cardModel, callbacks)
        var progressTag: String? = null
        // With no card style the error is logged and progressTag stays null, so the progress bar
        // is still bound, just without a style key.
        cardStyle?.let { cardStyle ->
            progressTag = cardStyle.progressStyleKey
            binding.detailText.applyTextStyle(cardStyle.flagStyle)
        } ?: AppLogger.error(EyebrowCardView::class.java.simpleName, "card tag is null")
        bindProgress(cardModel, progressTag)

        binding.detailText.setTextOrHide(cardModel.flag?.text)
        setupTitle3(cardModel)
        setupIcon(cardModel)
    }

    private fun bindProgress(mobileCardModel: MobileCardModel, tag: String?) {
        val model = mobileCardModel.progressBarModel
        // The bar shows only when a progress model exists and its percentile is above 0.0, so a
        // percentile of exactly 0.0 hides it just as a missing model does. Both branches set
        // visibility, so a view bound again does not keep the previous model's state.
        if (model != null && model.percentile > 0.0) {
            binding.progressBar.visibility = View.VISIBLE
            binding.progressBar.bind(tag, model)
        } else {
            binding.progressBar.visibility = View.GONE
        }
    }

    private fun setupIcon(mobileCardModel: MobileCardModel) {
        val model = mobileCardModel.actionIcon
        // Uses the same visible/gone pattern as bindProgress, keyed only on whether an action icon
        // exists.
        if (model != null) {
            binding.icon.visibility = View.VISIBLE
            binding.icon.bindIcon(model)
        } else {
            binding.icon.visibility = View.GONE
        }
    }

    private fun setupTitle3(mobileCardModel: MobileCardModel) {
        binding.caption.setTextOrHide(mobileCardModel.cardTitle3?.text)
        // cardStyle may be null here, and in that case null is passed as the style.
        binding.caption.applyTextStyle(cardStyle?.cardTitle3Style)
    }
}
