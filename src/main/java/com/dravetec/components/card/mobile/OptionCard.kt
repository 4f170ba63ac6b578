/*
 * Binds an option row: a title, optional start and end icons, an optional bottom divider overlay
 * and a background colour. All of these are styled from an OptionsCardStyle that is created again
 * on each bind. A click first passes the model to the callbacks, then flips the start icon's
 * selected state, which is kept only on that view. Each optional part is set to visible or gone on
 * every bind, so a reused row shows nothing left over from an earlier model.
 */
package com.dravetec.components.card.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.dravetec.base.extensions.applyResponsivePadding
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.base.extensions.setTtsDescription
import com.dravetec.components.card.model.OptionCardModel
import com.dravetec.components.card.model.OptionsCardStyle
import com.dravetec.components.databinding.ViewIconTextBinding
import com.dravetec.core.utils.AppLogger

class OptionCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseCardView2<OptionCardModel>(context, attrs, defStyleAttr) {

    /**
     * Replaced on every bind; when create returns null, none of the styling steps run.
     */
    private var cardStyle: OptionsCardStyle? = null
    private val binding = ViewIconTextBinding.inflate(LayoutInflater.from(context), this, true)

    override fun bind(styleKey: String?, cardModel: OptionCardModel, callbacks: CardClickCallbacks<OptionCardModel>) {
        cardStyle = OptionsCardStyle.create(styleKey, stylingManager)

        // add click listener
        setOnClickListener { handleClick(callbacks, cardModel, this) }

        // card title
        cardModel.cardTitle.run {
            binding.text.setTextOrHide(text)
        }

        // before icon
        cardModel.cardIcon?.let {
            // Icons and the divider are shown when present and hidden otherwise.
            binding.icon.setIconModel(it)
            binding.icon.visibility = View.VISIBLE
        } ?: run {
            binding.icon.visibility = View.GONE
        }

        // end icon
        cardModel.cardIconEnd?.let {
            binding.secondaryIcon.setIconModel(it)
            binding.secondaryIcon.visibility = View.VISIBLE
        } ?: run {
            binding.secondaryIcon.visibility = View.GONE
        }

        // show overlay if need bottom divider
        if (cardModel.hasBottomDivider) {
            binding.overlay.visibility = View.VISIBLE
        } else {
            binding.overlay.visibility = View.GONE
        }

        // apply styling
        cardStyle?.run {
            // apply caption text style
            captionStyle?.let { binding.text.applyTextStyle(it) }
            dimensions?.let { binding.root.applyResponsivePadding(it) }
            dimensionsCaption?.let { binding.text.applyResponsivePadding(it) }
            // icon
            dimensionsIcon?.let { binding.icon.applyResponsivePadding(it) }
            dimensionsIconRight?.let { binding.secondaryIcon.applyResponsivePadding(it) }
            binding.text.applyTextStyle(primaryTitle)

            // apply background
            background?.let {
                // Only the normal state's colour is used; a missing colour or a missing style is
                // logged, and the container keeps its current background.
                val state = it.normal
                state?.background?.let { color ->
                    binding.container.setBackgroundColor(color.toInt())
                } ?: run {
                    AppLogger.error(OptionCard::class.java.simpleName, "background color is null")
                }
            } ?: run {
                AppLogger.error(OptionCard::class.java.simpleName, "background style is null")
            }
        }

        // tts
        setTtsDescription(cardModel.ttsModel)
    }

    private fun handleClick(
        callbacks: CardClickCallbacks<OptionCardModel>, cardModel: OptionCardModel, card: OptionCard
    ) {
        callbacks.onCardClickListener(cardModel)
        // toggle selection state
        card.binding.icon.run {
            // The flip is not written back to cardModel; two clicks return the icon to its
            // starting state.
            isSelected = !isSelected
        }
    }
}
