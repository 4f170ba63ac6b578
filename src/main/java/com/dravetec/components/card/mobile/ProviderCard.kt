/*
 * Shows a provider logo with no titles and no availability flag. After the base binding, it reads
 * the normal state of the card's selector style. Only when that state's type is "solid" does it
 * paint the container with the state's colour, corner radius and shape. Any other type, or a
 * missing state, is logged at info level and leaves the container background unchanged.
 */
package com.dravetec.components.card.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dravetec.base.extensions.setRoundedBackground
import com.dravetec.base.extensions.toShapeType
import com.dravetec.components.card.model.CardStyle
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.content_availability.ContentAvailability
import com.dravetec.components.databinding.ConstraintImageBinding
import com.dravetec.components.image.Image
import com.dravetec.components.text.Text
import com.dravetec.core.utils.AppLogger

/**
 * Card to show a provider image
 */
class ProviderCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCardView(context, attrs, defStyleAttr) {
    override val defTag: CardStyle.CardType = CardStyle.CardType.PROVIDER_CARD

    lateinit var binding: ConstraintImageBinding

    override val cardPosterImage: Image get() = binding.image
    override val cardTitle1: Text? = null
    override val cardTitle2: Text? = null
    override val contentAvailabilityFlag: ContentAvailability? = null

    init {
        binding = ConstraintImageBinding.inflate(LayoutInflater.from(context), this@ProviderCard, true)
    }

    override fun bind(styleKey: String?, cardModel: MobileCardModel, callbacks: CardClickCallbacks<MobileCardModel>) {
        // Runs first so that cardStyle is loaded before applyProviderStyle reads it.
        super.bind(styleKey, cardModel, callbacks)
        applyProviderStyle()
    }

    private fun applyProviderStyle() {
        val state = cardStyle?.cardSelectorStyle?.normal
        // The type is compared as an exact string, so "SOLID" falls to the log branch, and so does
        // a missing state.
        if (state != null && state.type == "solid") {
            // apply background
            binding.container.setRoundedBackground(state.background, state.cornerRadius, state.shape.toShapeType())
        } else {
            AppLogger.info(ProviderCard::class.java.simpleName, "not supported selector type ${state?.type}")
        }
    }
}
