/*
 * Hands the views of an inflated buttons-stack layout to PromoHeroCardView by overriding its view
 * properties, so the parent class can bind card content into them. The only logic of its own runs
 * at construction: on API level 23 or lower, the icon image is stretched to fill its parent in
 * both directions.
 */
package com.dravetec.components.card.mobile

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dravetec.components.badge.Badge
import com.dravetec.components.button.container.ButtonsStack
import com.dravetec.components.databinding.ButtonsStackBinding
import com.dravetec.components.image.Image
import com.dravetec.components.progress_view.ProgressBar
import com.dravetec.components.subheadings.Subheadings
import com.dravetec.components.text.Text

/**
 * The `RichCard` class represents a card view with multiple styles of components
 * within.
 *
 * The class extends the [PromoHeroCardView] class and implements the necessary
 * methods to access the binding elements.
 */
class RichCard(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PromoHeroCardView(context, attrs, defStyleAttr) {

    /** View binding of the card layout. */
    internal val binding =
        ButtonsStackBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Runs once per instance, after binding above has been initialised, because Kotlin runs
     * property initialisers and init blocks in declaration order.
     */
    init {
        if (Build.VERSION.SDK_INT <= 23) {
            // Edits the icon's existing layout params object in place rather than assigning a new
            // one.
            binding.icon.layoutParams.apply {
                this.height = ViewGroup.LayoutParams.MATCH_PARENT
                this.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }

    /**
     * Each getter reads from binding on every access, so the parent always works on this card's
     * own inflated views.
     */
    override val image: Image get() = binding.icon

    override val title: Text get() = binding.title

    override val description: Text get() = binding.subtitle

    override val titleImage: Image get() = binding.thumbnail

    override val topLeftBadge: Badge get() = binding.badge

    override val buttonStack: ButtonsStack get() = binding.buttonsStack

    override val titleImageLayout: LinearLayout get() = binding.container

    override val progressBar: ProgressBar get() = binding.progress

    override val subheadings: Subheadings get() = binding.subheadings
}
