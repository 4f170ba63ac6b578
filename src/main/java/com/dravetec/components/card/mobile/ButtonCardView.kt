/*
 * Card view that inflates a layout holding an image, text, subheadings, button stack, progress bar
 * and badge into itself, then hands those views to PromoHeroCardView through overridden
 * properties. The title image, title image layout and description slots are typed Nothing? and
 * always return null, so this card has none of them. The image corners are rounded once during
 * construction.
 */
package com.dravetec.components.card.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dravetec.components.ComponentDimens
import com.dravetec.components.badge.Badge
import com.dravetec.components.button.container.ButtonsStack
import com.dravetec.components.databinding.ButtonsStackBadgeBinding
import com.dravetec.components.image.Image
import com.dravetec.components.progress_view.ProgressBar
import com.dravetec.components.subheadings.Subheadings
import com.dravetec.components.text.Text

internal class ButtonCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : PromoHeroCardView(context, attrs, defStyleAttr) {

    /**
     * The inflated views are attached with this card as their parent.
     */
    private val binding = ButtonsStackBadgeBinding.inflate(LayoutInflater.from(context), this)

    override val image: Image
        get() = binding.image

    override val title: Text
        get() = binding.text

    override val subheadings: Subheadings
        get() = binding.subheadings

    override val buttonStack: ButtonsStack
        get() = binding.buttonsStack

    override val progressBar: ProgressBar
        get() = binding.progressBar

    override val topLeftBadge: Badge
        get() = binding.badge

    override val titleImage: Nothing?
        get() = null

    override val titleImageLayout: Nothing?
        get() = null

    override val description: Nothing?
        get() = null

    init {
        applyCornerRadius()
    }

    /**
     * Reads the card corner radius dimension in pixels and sets it on the image view.
     */
    fun applyCornerRadius() {
        binding.image.setCornerRadius(resources.getDimension(ComponentDimens.cardCornerRadius))
    }
}
