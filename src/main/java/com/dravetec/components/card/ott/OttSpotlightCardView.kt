/*
 * Renders a spotlight variant of the OTT hero card, filling the base card's slots from an inflated
 * badge row and leaving progress bar, subheadings, title image and title layout empty. bind stores
 * the model, picks the button container, sets the thumbnail aspect ratio and only then hands off
 * to the base bind. The stored model's buttonsType then decides the button layout params and
 * padding.
 */
package com.dravetec.components.card.ott

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.updateMarginsRelative
import com.dravetec.components.ComponentDimens
import com.dravetec.components.badge.Badge
import com.dravetec.components.button.Button
import com.dravetec.components.card.model.CardStyle
import com.dravetec.components.card.model.OttHeroCardModel
import com.dravetec.components.databinding.BadgeRowBinding
import com.dravetec.components.image.Image
import com.dravetec.components.text.Text

class OttSpotlightCardView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : OttHeroCardView2(context, attrs, defStyle) {

    /**
     * Inflated with this view as parent at construction, so every binding-backed slot below refers
     * to children of this card.
     */
    private val binding: BadgeRowBinding = BadgeRowBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Read by createButtonLayoutParams and setButtonPadding; calling either before bind assigns it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var ottCardModel: OttHeroCardModel

    override val badge: Badge
        get() = binding.badgeView

    override val description: Text
        get() = binding.subtitleText

    override val image: Image
        get() = binding.thumbnailImage

    override val progressBar: Nothing?
        get() = null

    override val root: View
        get() = binding.root

    override val subheadingsRoot: Nothing?
        get() = null

    override var buttonsRoot: LinearLayout? = null

    override val title: Text
        get() = binding.titleText

    override val titleImage: Nothing?
        get() = null

    override val titleLayout: Nothing?
        get() = null

    override val cardType: CardStyle.CardType
        get() = CardStyle.CardType.SPOTLIGHT_CARD

    override fun createButtonLayoutParams(): LinearLayout.LayoutParams {
        // NORMAL gives square buttons sized by cardButtonSize, PRIMARY gives wrap-content buttons
        // with an end margin, and any other type keeps the base params unchanged.
        return when (ottCardModel.buttonsType) {
            OttHeroCardModel.ButtonsType.NORMAL -> {
                val buttonWidth = resources.getDimensionPixelSize(ComponentDimens.cardButtonSize)
                super.createButtonLayoutParams().apply {
                    width = buttonWidth
                    height = buttonWidth
                }
            }
            OttHeroCardModel.ButtonsType.PRIMARY -> {
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    val buttonEndMargin = resources.getDimensionPixelSize(ComponentDimens.cardButtonEndMargin)
                    updateMarginsRelative(end = buttonEndMargin)
                }
            }
            else -> super.createButtonLayoutParams()
        }
    }

    /**
     * Rewrites the thumbnail's constraint on this layout, so it has to run on each bind, because a
     * recycled card may carry a different card size.
     */
    private fun setupImageDimensionRatio(model: OttHeroCardModel) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        val imageWidth = model.cardSize?.spec?.width
        val imageHeight = model.cardSize?.spec?.height
        // Falls back to a 16:9 ratio when the card size is not fully specified
        val dimensionRatio = if (null == imageWidth || null == imageHeight) {
            "16:9"
        } else {
            "${imageWidth.toFloat()/imageHeight}"
        }
        constraintSet.setDimensionRatio(binding.thumbnailImage.id, dimensionRatio)
        constraintSet.applyTo(this)
    }

    override fun setButtonPadding(button: Button) {
        // Non-PRIMARY buttons keep whatever padding they already have, because the base
        // implementation is not called.
        if (ottCardModel.buttonsType == OttHeroCardModel.ButtonsType.PRIMARY) {
            val paddingVertical = resources.getDimensionPixelSize(ComponentDimens.cardButtonPaddingVertical)
            val paddingHorizontal = resources.getDimensionPixelSize(ComponentDimens.cardButtonPaddingHorizontal)
            button.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
        }
    }

    override fun bind(
        shelfTitle: String?,
        ottCardModel: OttHeroCardModel,
        onItemClickListener: (OttHeroCardModel) -> Unit,
        onItemFocusChangeListener: (OttHeroCardModel, Boolean) -> Unit,
        onOptionsClickListener: (OttHeroCardModel) -> Unit,
        shouldChangeButtonState: (OttHeroCardModel) -> Boolean
    ) {
        // Assigned before anything else so that the overridden button hooks read the current
        // model.
        this.ottCardModel = ottCardModel
        // Only NORMAL buttons get the row layout as their container; every other type leaves
        // buttonsRoot null.
        this.buttonsRoot = if (ottCardModel.buttonsType == OttHeroCardModel.ButtonsType.NORMAL) binding.rowLayout else null

        setupImageDimensionRatio(ottCardModel)

        super.bind("spotlight", ottCardModel, onItemClickListener, onItemFocusChangeListener, onOptionsClickListener, shouldChangeButtonState)
    }

    companion object
}
