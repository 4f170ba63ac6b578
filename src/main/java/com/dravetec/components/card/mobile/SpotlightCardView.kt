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

    /**
     * This is the card type this view reports to the base class.
     */
    override val defTag: CardStyle.CardType = CardStyle.CardType.SPOTLIGHT_CARD

    /**
     * The layout is attached to this card as soon as it is inflated.
     */
    private val binding =
        GuidelineBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The base class reaches the poster and titles only through these getters.
     */
    override fun getCardPosterImage(): Image {
        return binding.imageView
    }

    override fun getCardTitle1(): Text {
        return binding.titleText
    }

    override fun getCardTitle2(): Text {
        return binding.subtitleText
    }

    override fun getContentAvailabilityFlag(): ContentAvailability? {
        return null // no Content Availability Flag used in spotlight cards
    }
}
