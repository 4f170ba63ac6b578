/*
 * Shows a notification row with a title, a subtitle and an optional action icon, and no poster or
 * availability flag. bind lets the base class fill the texts, then paints the selector background
 * from the card style and shows or hides the icon based on the model. onBound applies responsive
 * margins from the style dimensions.
 */
package com.dravetec.components.card.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.dravetec.base.extensions.applyResponsiveMargins
import com.dravetec.base.extensions.setSelectorBackground
import com.dravetec.components.card.model.CardStyle
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.content_availability.ContentAvailability
import com.dravetec.components.databinding.ComponentsIconBinding
import com.dravetec.components.text.Text

class NotificationCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCardView(context, attrs, defStyleAttr) {
    override val defTag: CardStyle.CardType = CardStyle.CardType.NOTIFICATION_CARD
    lateinit var binding: ComponentsIconBinding

    override val cardPosterImage: Nothing? = null
    override val cardTitle1: Text get() = binding.titleText
    override val cardTitle2: Text get() = binding.subtitleText
    override val contentAvailabilityFlag: ContentAvailability? = null

    init {
        binding = ComponentsIconBinding.inflate(LayoutInflater.from(context), this@NotificationCard, true)
    }

    override fun applyBackground() {
        // When there is no selector style, the current background stays as it is.
        cardStyle?.cardSelectorStyle?.let { state ->
            this.setSelectorBackground(state)
        }
    }

    override fun onBound() {
        applyResponsiveMargins(cardStyle?.dimensions)
    }

    override fun bind(styleKey: String?, cardModel: MobileCardModel, callbacks: CardClickCallbacks<MobileCardModel>) {
        super.bind(styleKey, cardModel, callbacks)
        // Called after super.bind, because applyBackground reads the cardStyle that the base bind
        // loads.
        applyBackground()

        // show optional action icon
        cardModel.actionIcon?.let {
            binding.icon.visibility = View.VISIBLE
            binding.icon.setIconModel(it)
        } ?: run {
            binding.icon.visibility = View.GONE
        }
    }
}
