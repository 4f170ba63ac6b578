package com.dravetec.components.card.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.view.isVisible
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.base.extensions.setThreeColorGradient
import com.dravetec.components.card.model.CardStyle.CardType
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.content_availability.ContentAvailability
import com.dravetec.components.databinding.ButtonImageTextsBinding
import com.dravetec.components.image.Image
import com.dravetec.components.text.Text

/**
 * The `HeroCard` class represents a card view with a poster image, two titles, a flag text
 * and an optional action button.
 *
 * The class extends the [BaseCardView] class and implements the necessary
 * methods to bind the data.
 */
class HeroCard(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCardView(context, attrs, defStyleAttr) {

    /** View binding of the card layout. */
    internal val binding = ButtonImageTextsBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Identifies this card as CardType.HERO_CARD to the base class.
     */
    override val defTag: CardType get() = CardType.HERO_CARD

    override val cardPosterImage: Image get() = binding.image

    override val cardTitle1: Text get() = binding.textMiddle

    override val cardTitle2: Text get() = binding.textBottom

    /**
     * This card has no content availability view, so the flag is always null.
     */
    override val contentAvailabilityFlag: ContentAvailability? get() = null

    override fun bind(key: String?, cardModel: MobileCardModel, callbacks: CardClickCallbacks<MobileCardModel>) {
        super.bind(key, cardModel, callbacks)
        // Runs after super.bind, and the badge styling below reads cardStyle the same way.
        applyOverlay()
        binding.textTop.apply {
            // A null flag text hides the badge view.
            setTextOrHide(cardModel.flag?.text)
            setStyle(cardStyle?.badgeStyle)
        }
        setupActionButton(cardModel, callbacks)
    }

    /** Applies the resting background gradient of the card style to the overlay. */
    fun applyOverlay() {
        // If the style has no resting gradient, the overlay is left untouched.
        val gradient = cardStyle?.cardSelectorStyle?.normal?.gradient
        gradient?.apply {
            // A missing colour stop becomes 0, which as an ARGB int is fully transparent.
            binding.divider.setThreeColorGradient(
                startColor = start ?: 0,
                centerColor = center ?: 0,
                endColor = end ?: 0
            )
        }
    }

    fun setupActionButton(item: MobileCardModel, callback: CardClickCallbacks<MobileCardModel>) {
        val model = item.actionButton
        // With no action button in the model, the button is hidden.
        if (model == null) {
            binding.button.isVisible = false
        } else {
            val actionButton = binding.button
            actionButton.isVisible = true
            // The button's route temporarily replaces the card's route while the click is delivered
            actionButton.setup(cardStyle?.actionButtonKey, model, {
                val route = item.metaData?.route
                item.metaData?.route = model.navigationRoute
                callback.onCardClickListener(item)
                item.metaData?.route = route
            })
        }
    }
}
