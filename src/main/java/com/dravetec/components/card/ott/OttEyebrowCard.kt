/*
 * Shows one OttContentCardModel in an inflated layout with a poster, headline and body texts, an
 * availability flag, a progress bar and an options icon. The overrides hand these views to
 * BaseOttContentCard, and bind runs the base bind before it adds its own styling. It then styles
 * the views from CardStyle by style name, stores the focus listener and the options flag, and
 * attaches the options click. syncImageContainerSize copies an explicit card size onto the overlay
 * container.
 */
package com.dravetec.components.card.ott

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.dravetec.components.badge.Badge
import com.dravetec.components.card.model.CardStyle
import com.dravetec.components.card.model.CardStyle.CardType
import com.dravetec.components.card.model.OttContentCardModel
import com.dravetec.components.databinding.ContentAvailabilityBinding3
import com.dravetec.components.icon.Icon
import com.dravetec.components.image.Image
import com.dravetec.components.text.Text

internal class OttEyebrowCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseOttContentCard(
    context, attrs, defStyleAttr
) {

    private var optionsVisible = false

    private var onItemFocusChangeListener: ((OttContentCardModel, Boolean) -> Unit)? = null

    override val cardType: CardType
        get() = CardType.EYEBROW_CARD

    /**
     * Inflated with attachToParent true, so the layout is already a child of this card when the
     * constructor finishes, before any bind.
     */
    private val binding = ContentAvailabilityBinding3.inflate(LayoutInflater.from(context), this, true)

    override val cardActionIconView: Icon? get() = binding.primaryIcon

    override val cardActionBadge: Badge? get() = null

    override val cardArtImage: Image get() = binding.posterImage

    override val artPlaceHolderType: Int get() = 5

    override val cardTitle1: Text get() = binding.headlineText

    override val cardTitle2: Text? get() = binding.bodyText

    override fun setHighlighted(highlighted: Boolean) {
    }

    override fun onRecycle() {
    }

    override fun bind(
        styleName: String?,
        ottCardModel: OttContentCardModel,
        onItemClickListener: (OttContentCardModel) -> Unit,
        onItemFocusChangeListener: (OttContentCardModel, Boolean) -> Unit,
        onOptionsClickListener: (OttContentCardModel) -> Unit,
        shouldChangeButtonState: (OttContentCardModel) -> Boolean
    ) {
        super.bind(
            styleName,
            ottCardModel,
            onItemClickListener,
            onItemFocusChangeListener,
            onOptionsClickListener,
            shouldChangeButtonState
        )
        bindTitles(styleName)
        this.onItemFocusChangeListener = onItemFocusChangeListener
        // Only a present flag is set, and nothing here clears it, so a null flag leaves the view
        // as the last bind set it.
        ottCardModel.contentAvailabilityFlagModel?.let {
            binding.availabilityView.setFlag(it)
        }
        // A null styleName skips loading, so the footer text keeps its style and progressStyle is
        // null.
        val cardStyles = if (styleName != null) CardStyle.load(
            styleName,
            cardType,
            stylingManager
        ) else null
        val progressStyle = cardStyles?.let {
            binding.footerText.applyTextStyle(it.flagStyle)
            it.progressStyleKey
        }
        // A percentile above zero shows the bar, while a percentile of 0 or a missing model makes
        // it invisible, which keeps its layout space.
        ottCardModel.progressBarModel?.apply {
            if (percentile > 0) {
                binding.progressBar.isVisible = true
                binding.progressBar.bind(progressStyle, this)
            } else {
                binding.progressBar.isInvisible = true
            }
        } ?: run {
            binding.progressBar.isInvisible = true
        }

        optionsVisible = ottCardModel.isOptionsVisible

        // The lambda captures this bind's model, so each bind replaces the listener with one for
        // the new model.
        binding.secondaryIcon.setOnClickListener {
            onOptionsClickListener.invoke(
                ottCardModel
            )
        }
    }

    private fun bindTitles(styleName: String?) {
        // This load runs even when styleName is null, and a null result leaves the titles and
        // selectorStyle as they were but still sets cardStyle to null.
        val cardStyle: CardStyle? = CardStyle.load(styleName, cardType, stylingManager)

        cardStyle?.let {
            cardTitle1.applyTextStyle(it.cardTitle1Style)
            cardTitle2?.applyTextStyle(it.cardTitle2Style)
            selectorStyle = it.badgeSubheadStyle
        }

        this.cardStyle = cardStyle

    }

    override val focusableCardContainer: ViewGroup?
        get() = binding.containerLayout

    override fun syncImageContainerSize() {
        val cardWidth = layoutParams.width
        val cardHeight = layoutParams.height

        // MATCH_PARENT and WRAP_CONTENT are negative values, so only explicit pixel sizes such as
        // 300 by 200 reach the container.
        if (cardWidth > 0 && cardHeight > 0) {
            focusableImageContainer?.let { imageContainer ->
                // When the card size is set explicitly,
                // give the image container the same dimensions
                imageContainer.layoutParams.apply {
                    width = cardWidth
                    height = cardHeight
                    // Assigning layoutParams back requests a new layout, which changing the fields
                    // alone would not do.
                    imageContainer.layoutParams = this
                }
            }
        }
    }

    override val focusableImageContainer: ViewGroup?
        get() = binding.overlayLayout
}
