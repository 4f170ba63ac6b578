/*
 * Shows an image-only card: the inflated layout supplies the poster image, and it reports no
 * title, subtitle or availability flag, so the base card has only the image to fill.
 */
package com.dravetec.components.card.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dravetec.components.card.model.CardStyle
import com.dravetec.components.content_availability.ContentAvailability
import com.dravetec.components.databinding.ImageOnlyBinding
import com.dravetec.components.image.Image
import com.dravetec.components.text.Text

class GuideCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseCardView(context, attrs, defStyleAttr) {
    override val defTag: CardStyle.CardType = CardStyle.CardType.GUIDE_CARD
    lateinit var binding: ImageOnlyBinding

    /**
     * This getter is non-null and reads binding, which init has already set.
     */
    override val cardPosterImage: Image get() = binding.image
    override val cardTitle1: Text? = null
    override val cardTitle2: Text? = null
    override val contentAvailabilityFlag: ContentAvailability? = null

    init {
        binding = ImageOnlyBinding.inflate(LayoutInflater.from(context), this@GuideCard)
    }
}
