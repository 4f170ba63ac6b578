/*
 * Card view for the subheadings card type that inflates an image, icon, progress bar and
 * subheadings layout into itself. bind lets BaseCardView handle the shared model first. It then
 * shows or hides the progress bar and the action icon and binds the subheadings with style keys
 * taken from cardStyle. The poster image is exposed to the base class, while the availability flag
 * and both titles return null, so this card has none of them.
 */
package com.dravetec.components.card.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.dravetec.components.card.model.CardStyle
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.content_availability.ContentAvailability
import com.dravetec.components.databinding.IconImageProgressBinding
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.image.Image
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.components.text.Text

internal class MobileSubheadingsCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCardView(context, attrs, defStyleAttr) {

    override val defTag: CardStyle.CardType = CardStyle.CardType.SUBHEADINGS_CARD

    private val binding = IconImageProgressBinding.inflate(LayoutInflater.from(context), this, true)

    override fun bind(key: String?, cardModel: MobileCardModel, callbacks: CardClickCallbacks<MobileCardModel>) {
        // The base binding runs before this card's own parts. Every cardStyle key is read with a
        // safe call, so a null style passes null keys.
        super.bind(key, cardModel, callbacks)

        setupProgressBar(cardModel.progressBarModel, cardStyle?.progressStyleKey)
        setupIcon(cardModel.actionIcon)

        binding.subheadings.bind(
            cardModel.subheadings,
            cardStyle?.subheadingsBadgeStyleKey,
            cardStyle?.subheadingsTextStyleKey,
            cardStyle?.badgeSubheadColor
        )
    }

    fun setupProgressBar(progressBarModel: ProgressBarModel?, styleClass: String?) {
        // Shown only for a non-null model with a percentile above zero. A percentile of 0 or below
        // hides the bar with GONE, so it takes no space.
        if (progressBarModel != null && progressBarModel.percentile > 0) {
            binding.progressBar.visibility = View.VISIBLE
            binding.progressBar.bind(styleClass, progressBarModel)
        } else {
            binding.progressBar.visibility = View.GONE
        }
    }

    private fun setupIcon(iconModel: IconModel?) {
        iconModel?.let {
            binding.icon.visibility = View.VISIBLE
            binding.icon.setIconModel(it)
        } ?: run { binding.icon.visibility = View.GONE }
    }

    override val cardPosterImage: Image
        get() = binding.image

    override val contentAvailabilityFlag: ContentAvailability?
        get() = null

    override val cardTitle1: Text?
        get() = null

    override val cardTitle2: Text?
        get() = null
}
