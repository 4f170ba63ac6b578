/*
 * Fills a subscription card from a MobileSubscriptionCardModel: title, subtitle and description
 * text, an optional button, a container click and a TTS description. The bind method sets the
 * style field first because every setup helper reads its fonts and button style from that field.
 * Until the first bind, that style is null and null styles are passed on unchanged. The button
 * click starts as the card callback and is replaced only when the model supplies a button.
 */
package com.dravetec.components.card.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.base.extensions.setTtsDescription
import com.dravetec.components.R
import com.dravetec.components.card.model.MobileSubscriptionCardModel
import com.dravetec.components.card.model.SubscriptionCardStyle
import com.dravetec.components.databinding.ButtonTextsBinding
import com.dravetec.components.text.Text
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.styling.model.entity.FontStyle

/**
 * Card view for mobile subscription.
 */
internal class MobileSubscriptionCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseCardView2<MobileSubscriptionCardModel>(context, attrs, defStyleAttr) {

    private val binding = ButtonTextsBinding.inflate(LayoutInflater.from(context), this, true)

    private var style: SubscriptionCardStyle? = null

    init {
        // Sets the top and bottom padding from the subscription_card_vertical_padding dimension
        // and keeps the current left and right padding; the float dimension is truncated to whole
        // pixels by toInt.
        setPadding(paddingLeft, resources.getDimension(R.dimen.subscription_card_vertical_padding).toInt(), paddingRight, resources.getDimension(R.dimen.subscription_card_vertical_padding).toInt())
    }

    private fun setupButton(cardModel: MobileSubscriptionCardModel) {
        // With no button model nothing here runs, so the card-click listener that bind put on the
        // button stays in effect.
        cardModel.button?.let { buttonModel ->
            // Route callback is a no-op; the click is handled by the listener below
            binding.button.setup(style?.button, buttonModel, {})
            // Assigned after setup, so this listener replaces any click listener already on the
            // button, including the card-click fallback from bind.
            binding.button.setOnClickListener { cardModel.onButtonClickListener() }
        }
    }

    private fun setupTexts(cardModel: MobileSubscriptionCardModel) {
        bindText(binding.titleText, cardModel.title, style?.title)
        bindText(binding.subtitleText, cardModel.subtitle, style?.subtitle)
        // The description is drawn with the subtitle font style, since the style offers no
        // separate caption entry.
        bindText(binding.captionText, cardModel.description, style?.subtitle)
    }

    private fun setupCardClick(cardModel: MobileSubscriptionCardModel, callbacks: CardClickCallbacks<MobileSubscriptionCardModel>) {
        // Card clicks are taken by the container child rather than by this view itself.
        binding.container.setOnClickListener { callbacks.onCardClickListener(cardModel) }
    }

    override fun bind(styleKey: String?, cardModel: MobileSubscriptionCardModel, callbacks: CardClickCallbacks<MobileSubscriptionCardModel>) {
        this.style = SubscriptionCardStyle.create(styleKey, stylingManager)
        setupTexts(cardModel)
        // The button falls back to the card click; setupButton replaces that when the model has
        // a button of its own.
        binding.button.setOnClickListener { callbacks.onCardClickListener(cardModel) }
        setupButton(cardModel)
        setupCardClick(cardModel, callbacks)
        setTtsDescription(cardModel.ttsModel)
    }

    /**
     * A null style is passed to applyTextStyle as is.
     */
    private fun bindText(textView: Text, textModel: TextModel?, style: FontStyle?) {
        textView.setTextOrHide(textModel?.text)
        textView.applyTextStyle(style)
    }
}
