/*
 * Supplies BaseCardView with the spotlight card's views from an inflated guideline layout: a
 * poster image and two title texts, under the SPOTLIGHT_CARD type. Each getter reads the binding
 * on every access, and the content-availability flag is always null.
 */
package com.dravetec.components.card.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dravetec.components.card.model.CardStyle
import com.dravetec.components.content_availability.ContentAvailability
import com.dravetec.components.databinding.GuidelineBinding
import com.dravetec.components.image.Image
import com.dravetec.components.text.Text

/**
 * Custom view for Spotlight card.
 */
internal class SpotlightCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCardView(context, attrs, defStyleAttr) {

    override val defTag: CardStyle.CardType = CardStyle.CardType.SPOTLIGHT_CARD

    /**
     * Passing true for attachToRoot adds the inflated layout as children of this view.
     */
    private val binding =
        GuidelineBinding.inflate(LayoutInflater.from(context), this, true)

    override val cardPosterImage: Image get() = binding.imageView

    override val cardTitle1: Text get() = binding.titleText

    override val cardTitle2: Text get() = binding.subtitleText

    override val contentAvailabilityFlag: ContentAvailability? get() = null // no Content Availability Flag used in spotlight cards
}
