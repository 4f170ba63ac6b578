/*
 * Supplies BaseCardView with the thumb card's views from an inflated content-item layout: an
 * image, two title texts and a content-availability view, under the THUMB_CARD type. Each getter
 * reads the binding again on every access.
 */
package com.dravetec.components.card.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dravetec.components.card.model.CardStyle
import com.dravetec.components.content_availability.ContentAvailability
import com.dravetec.components.databinding.ContentItemBinding
import com.dravetec.components.image.Image
import com.dravetec.components.text.Text

/**
 * Thumb card view.
 */
internal class ThumbCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCardView(context, attrs, defStyleAttr) {

    override val defTag: CardStyle.CardType = CardStyle.CardType.THUMB_CARD

    private val binding = ContentItemBinding.inflate(LayoutInflater.from(context), this, true)

    override val cardPosterImage: Image get() = binding.image

    override val cardTitle1: Text get() = binding.titleText

    override val cardTitle2: Text get() = binding.subtitleText

    /**
     * Unlike the spotlight card, this card has a real availability view, so the getter is
     * non-null.
     */
    override val contentAvailabilityFlag: ContentAvailability get() = binding.availability
}
