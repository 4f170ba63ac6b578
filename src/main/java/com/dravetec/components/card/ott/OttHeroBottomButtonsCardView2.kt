/*
 * Binds a film-detail hero card whose views come from an inflated LinearLayoutBadgeBinding. The
 * parent card view reads its image, title, subtitle, badge and two linear layouts through the
 * overridden getters below. The parent's bind does the content work. This subclass only adds
 * symmetric button padding and, after each bind, sets the image corner radius again from a
 * dimension resource.
 */
package com.dravetec.components.card.ott

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dravetec.components.ComponentDimens
import com.dravetec.components.badge.Badge
import com.dravetec.components.button.Button
import com.dravetec.components.card.model.CardStyle.CardType
import com.dravetec.components.card.model.OttHeroBottomButtonsCardModel
import com.dravetec.components.databinding.LinearLayoutBadgeBinding
import com.dravetec.components.image.Image
import com.dravetec.components.text.Text

class OttHeroBottomButtonsCardView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): OttHeroBottomButtonsCardView(context, attrs, defStyleAttr) {

    override val cardType: CardType = CardType.HERO_FILM_DETAIL_CARD

    override val image: Image
        get() = binding.image

    override val title: Text
        get() = binding.title

    override val description: Text
        get() = binding.subtitle

    override val root: View
        get() = binding.root

    override val buttonsRoot: LinearLayout
        get() = binding.firstLayout

    override val subheadingsRoot: LinearLayout
        get() = binding.secondLayout

    override val badge: Badge
        get() = binding.badge

    /**
     * Always null, so this card offers no progress bar to the parent class.
     */
    override val progressBar: Nothing?
        get() = null

    /**
     * Reads both paddings as whole pixels from dimension resources and applies them symmetrically:
     * the horizontal value to left and right, the vertical value to top and bottom.
     */
    override fun setButtonPadding(button: Button) {
        val paddingVertical = resources.getDimensionPixelSize(ComponentDimens.buttonVerticalPadding)
        val paddingHorizontal = resources.getDimensionPixelSize(ComponentDimens.buttonHorizontalPadding)
        button.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
    }

    private val binding = LinearLayoutBadgeBinding.inflate(LayoutInflater.from(context), this)

    override fun bind(
        key: String?,
        ottCardModel: OttHeroBottomButtonsCardModel,
        onItemClickListener: (OttHeroBottomButtonsCardModel) -> Unit,
        onItemFocusChangeListener: (OttHeroBottomButtonsCardModel, Boolean) -> Unit,
        onOptionsClickListener: (OttHeroBottomButtonsCardModel) -> Unit,
        shouldChangeButtonState: (OttHeroBottomButtonsCardModel) -> Boolean
    ) {
        super.bind(
            key,
            ottCardModel,
            onItemClickListener,
            onItemFocusChangeListener,
            onOptionsClickListener,
            shouldChangeButtonState
        )
        // Runs after super.bind, so the radius is set again on every bind, after the parent has
        // finished with the image.
        updateCornerRadius()
    }

    fun updateCornerRadius() {
        // getDimension keeps the fractional pixel value, which setCornerRadius takes as a float,
        // unlike the rounded sizes used for padding.
        val cornerRadius = resources.getDimension(ComponentDimens.cardCornerRadius)
        binding.image.setCornerRadius(cornerRadius)
    }
}
