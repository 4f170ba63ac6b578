/*
 * Binds a LinkCardModel into an icon-and-text layout and resolves a LinkCardStyle from the style
 * key. The card switches between the style's normal and focused states as it is touched, and a
 * click is reported only when the touch lifts.
 */
package com.dravetec.components.card.mobile

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import com.dravetec.base.extensions.selectStyle
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.base.extensions.setTtsDescription
import com.dravetec.components.card.model.CardStyle.CardType
import com.dravetec.components.card.model.LinkCardModel
import com.dravetec.components.card.model.LinkCardStyle
import com.dravetec.components.databinding.IconTextBinding
import com.dravetec.components.text.utils.LayoutHelper
import com.dravetec.core.styling.model.entity.State

class LinkCardView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : BaseCardView2<LinkCardModel>(context, attrs, defStyle) {
    private val binding = IconTextBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Fixed card type constant for this view.
     */
    val defTag: CardType = CardType.LINK_CARD

    private var linkCardStyle: LinkCardStyle? = null

    private var cardModel: LinkCardModel? = null

    /**
     * Applies one selector state. A missing state or icon color tints the icon white, and SRC_IN
     * replaces the icon's colors with the tint while keeping its shape.
     */
    fun applyStyle(linkCardStyle: State?) {
        binding.text.applyTextStyle(linkCardStyle?.text)
        binding.icon.setColorFilter(linkCardStyle?.iconColor ?: Color.WHITE, PorterDuff.Mode.SRC_IN)
    }

    override fun bind(
        styleKey: String?,
        cardModel: LinkCardModel,
        callbacks: CardClickCallbacks<LinkCardModel>,
    ) {
        this.linkCardStyle = LinkCardStyle.create(styleKey, stylingManager)
        this.cardModel = cardModel
        // An empty title hides the text view instead of leaving a blank line.
        binding.text.setTextOrHide(cardModel.cardTitle.text)

        cardModel.icon?.let {
            binding.icon.bindIconModel(it)
        }

        // The card starts in the normal state before any touch.
        applyStyle(linkCardStyle = linkCardStyle?.linkSelector?.normal)

        // Icon margins come from whichever dimension set selectStyle picks for this context. A
        // null result leaves the margins unchanged.
        linkCardStyle?.linkCardIconDimens?.let {
            it.selectStyle(context)?.apply {
                LayoutHelper.setMarginsDp(
                    binding.icon,
                    startSpace,
                    topSpace,
                    endSpace,
                    bottomSpace,
                )
            }
        }

        // Returning true consumes every event, so the click listener fires only through
        // performClick. A press shows the focused style, and any other event restores normal.
        // Only ACTION_UP reports a click, so a cancelled gesture resets the style without one.
        binding.root.setOnClickListener { callbacks.onCardClickListener(cardModel) }
        binding.root.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> applyStyle(linkCardStyle = linkCardStyle?.linkSelector?.focused)
                else -> {
                    applyStyle(linkCardStyle = linkCardStyle?.linkSelector?.normal)
                    if (event.action == MotionEvent.ACTION_UP) {
                        view.performClick()
                    }
                }
            }
            true
        }
        // Sets the accessibility description from the model.
        setTtsDescription(cardModel.ttsModel)
    }
}
