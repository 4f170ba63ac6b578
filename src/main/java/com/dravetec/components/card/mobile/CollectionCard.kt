package com.dravetec.components.card.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dravetec.components.card.model.CardStyle.CardType
import com.dravetec.components.content_availability.ContentAvailability
import com.dravetec.components.databinding.ComponentsTwoTextBinding
import com.dravetec.components.image.Image
import com.dravetec.components.text.Text

/**
 * The `CollectionCard` class represents a simple card with a poster image and two titles.
 *
 * The class extends the [BaseCardView] class and implements the necessary
 * methods to access the binding elements.
 */
class CollectionCard(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCardView(context, attrs, defStyleAttr) {

    /** View binding of the card layout. */
    internal var binding = ComponentsTwoTextBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Identifies this card as CardType.COLLECTION_CARD to the base class.
     */
    override val defTag: CardType get() = CardType.COLLECTION_CARD

    /**
     * The base poster and title slots map to this layout's titleImage, titleText and subtitleText.
     */
    override val cardPosterImage: Image get() = binding.titleImage

    override val cardTitle1: Text get() = binding.titleText

    override val cardTitle2: Text get() = binding.subtitleText

    /**
     * This card has no content availability view, so the flag is always null.
     */
    override val contentAvailabilityFlag: ContentAvailability? get() = null
}
