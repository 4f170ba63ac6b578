package com.dravetec.components.card.ott

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.dravetec.components.badge.Badge
import com.dravetec.components.card.model.CardStyle
import com.dravetec.components.card.model.OttContentCardModel
import com.dravetec.components.databinding.ProgressTileBinding
import com.dravetec.components.icon.Icon
import com.dravetec.components.image.Image
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.components.text.Text

/**
 * A card that shows an image with details, an optional progress bar and an action button.
 * Focus on the card is passed on to the image container.
 *
 * @property binding The binding object for accessing views defined in the layout file.
 * @property cardActionBadge The badge associated with the card.
 * @property cardActionIconView The icon view associated with the card.
 * @property cardArtImage The image view associated with the card.
 * @property cardTitle1 Always null; this card has no primary title view.
 * @property cardTitle2 Always null; this card has no secondary title view.
 * @property cardType The type of the card.
 * @property focusableCardContainer The container view that handles focus.
 * @property focusableImageContainer The container view for the focusable image.
 * @property scaleFactor The fixed scale factor of the card.
 * @property artPlaceHolderType The type of placeholder for the image art.
 */
class OttContentCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseOttContentCard(context, attrs, defStyle) {
    private val binding = ProgressTileBinding.inflate(LayoutInflater.from(context), this, true)
    override val cardActionBadge: Badge
        get() = binding.cardBadge
    override val cardActionIconView: Icon
        get() = binding.icon
    override val cardArtImage: Image
        get() = binding.image
    override val cardTitle1: Text?
        get() = null
    override val cardTitle2: Text?
        get() = null
    override val cardType: CardStyle.CardType
        get() = CardStyle.CardType.EYEBROW_DETAILS_CARD
    override val focusableCardContainer: View?
        get() = binding.root
    override val focusableImageContainer: View?
        get() = binding.contentLayout
    /**
     * Reads always return 1.06, so any value the base class assigns has no effect.
     */
    override var scaleFactor: Float
        get() = 1.06F
        set(value) {
            // Ignore as override value is fixed
        }
    override val artPlaceHolderType: Int
        get() = 5

    override fun bind(
        styleName: String?,
        ottCardModel: OttContentCardModel,
        onItemClickListener: (OttContentCardModel) -> Unit,
        onItemFocusChangeListener: (OttContentCardModel, Boolean) -> Unit,
        onOptionsClickListener: (OttContentCardModel) -> Unit,
        shouldChangeButtonState: (OttContentCardModel) -> Boolean
    ) {
        // The wrapper ignores whatever model the base class passes and always reports this bind's
        // ottCardModel.
        super.bind(
            styleName,
            ottCardModel,
            { onItemClickListener.invoke(ottCardModel) },
            onItemFocusChangeListener,
            onOptionsClickListener,
            shouldChangeButtonState
        )
        // Must run before bindButton, which reads the cardStyle field this sets.
        updateCardStyle(styleName)
        // Set after super.bind; a view holds one focus listener, so this one replaces any set
        // earlier.
        focusableCardContainer?.setOnFocusChangeListener {
                view, hasFocus -> onItemFocusChange(this, view, hasFocus)
        }
        // Resolution goes by cardType.tag; the style name only decides whether to resolve. Without
        // one, details are not set up and progress binds with a null style key.
        val cardStyle = if (styleName != null) {
            CardStyle.load(cardType.tag, cardType, stylingManager)
        } else {
            null
        }
        cardStyle?.let {
            binding.details.setup(
                it.detailsStyleKey,
                ottCardModel.details
            )
        }
        bindProgress(cardStyle?.progressStyleKey, ottCardModel.progressBarModel)
        bindButton(ottCardModel, onItemClickListener)
    }

    private fun bindButton(
        model: OttContentCardModel,
        onItemClickListener: (OttContentCardModel) -> Unit
    ) {
        val styleKey = cardStyle?.actionButtonKey ?: "button_animated"
        model.actionButton?.let {
            binding.revealButton.visibility = View.VISIBLE
            // The button reports a copy of the model whose metadata carries the button's route;
            // the bound model is left unchanged, and null metadata stays null.
            binding.revealButton.setup(styleKey, it, { navRoute ->
                onItemClickListener.invoke(
                    model.copy(
                        ottMetaData = model.ottMetaData?.copy(
                            navigationRoute = navRoute
                        )
                    )
                )
            })
        } ?: run { binding.revealButton.visibility = View.GONE }
    }

    /**
     * With a null style name the cardStyle field keeps whatever an earlier bind stored.
     */
    private fun updateCardStyle(styleName: String?) {
        if (styleName != null) {
            val cardStyle = CardStyle.load(cardType.tag, cardType, stylingManager)
            cardStyle?.let {
                selectorStyle = cardStyle.badgeSubheadStyle
            }
            this@OttContentCard.cardStyle = cardStyle
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the bar's space, so the layout does not shift between cards
     * with and without progress.
     */
    private fun bindProgress(progressStyle: String?, model: ProgressBarModel?) {
        model?.let {
            binding.progressBar.visibility = View.VISIBLE
            binding.progressBar.bind(progressStyle, model)
        } ?: run { binding.progressBar.visibility = View.INVISIBLE }
    }

    companion object {
        private fun onItemFocusChange(
            card: OttContentCard,
            view: View,
            hasFocus: Boolean
        ) {
            // Only gaining focus is forwarded to the image container; losing focus does nothing.
            if (hasFocus) {
                card.focusableImageContainer?.requestFocus()
            }
        }
    }
}
