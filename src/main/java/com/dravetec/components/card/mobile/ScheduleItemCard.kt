package com.dravetec.components.card.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.transition.Fade
import androidx.transition.TransitionManager
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.components.card.model.CardStyle.CardType
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.content_availability.ContentAvailability
import com.dravetec.components.databinding.CardContentBinding2
import com.dravetec.components.image.Image
import com.dravetec.components.text.Text

/**
 * The `ScheduleItemCard` class represents a schedule card that displays the show name,
 * episode details, metadata and start time of an event; a click expands or collapses
 * the episode details.
 *
 * The class extends the [BaseCardView] class and implements the necessary methods to bind the data.
 */
class ScheduleItemCard(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCardView(context, attrs, defStyleAttr) {

    /** View binding of the card layout. */
    internal val binding: CardContentBinding2 =
        CardContentBinding2.inflate(LayoutInflater.from(context), this, true)

    /**
     * Expansion state lives on the view, so it carries over when the view is bound to another
     * model.
     */
    private var expanded = false

    /**
     * This card shows no poster, so the base class gets null.
     */
    override val cardPosterImage: Image? get() = null

    override val cardTitle1: Text get() = binding.secondaryText

    override val cardTitle2: Text get() = binding.captionText

    override val contentAvailabilityFlag: ContentAvailability? get() = null

    override val defTag: CardType get() = CardType.SCHEDULE_ITEM_CARD

    override fun bind(
        key: String?,
        cardModel: MobileCardModel,
        callbacks: CardClickCallbacks<MobileCardModel>
    ) {
        super.bind(key, cardModel, callbacks)
        applyBackground()
        setupEpisodeMetadata(cardModel)
        setupEventTime(cardModel)
        setupClickListener()

        // Details visibility follows the stored state, so a rebind keeps the current expanded or
        // collapsed look.
        binding.innerLayout.isVisible = expanded
    }

    /**
     * Extracts the episode metadata from the data model and sets it to its UI views
     */
    private fun setupEpisodeMetadata(data: MobileCardModel) {
        binding.tertiaryText.setTextOrHide(data.cardTitle3?.text)
        binding.tertiaryText.applyTextStyle(cardStyle?.cardTitle3Style)
    }

    /**
     * Extracts the event time from the data model and sets it to its UI views
     */
    private fun setupEventTime(data: MobileCardModel) {
        binding.primaryText.setTextOrHide(data.flag?.text)
        binding.primaryText.applyTextStyle(cardStyle?.flagStyle)
    }

    /**
     * Sets the on click listener that toggles the expanded state and rotates the arrow icon
     */
    fun setupClickListener() {
        // Replaces any earlier listener, so repeated binds never stack handlers.
        binding.root.setOnClickListener(::toggleExpanded)
    }

    /**
     * Animates the arrow and the episode details and flips the expanded state
     */
    private fun toggleExpanded(view: View) {
        // The arrow snaps to its start angle before animating. When expanded it turns from 180 to
        // 0, and when collapsed from 0 to 180.
        binding.imageView.rotation = if (expanded) 180f else 0f
        TransitionManager.beginDelayedTransition(binding.root)
        // Details hide while expanded and show while collapsed; the flag flips only at the end.
        binding.innerLayout.isGone = expanded
        if (expanded) {
            Fade(Fade.OUT).apply {
                // 300 ms is shared by the arrow animation and the transition.
                duration = 300
                binding.imageView.animate()
                    .setDuration(duration)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .rotation(0f)
                    .start()
                TransitionManager.beginDelayedTransition(binding.root, this)
            }
        } else {
            Fade(Fade.IN).apply {
                duration = 300
                binding.imageView.animate()
                    .setDuration(duration)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .rotation(180f)
                    .start()
                TransitionManager.beginDelayedTransition(binding.root, this)
            }
        }
        // Flipped last because both branches above read the old value.
        expanded = !expanded
    }

    companion object
}
