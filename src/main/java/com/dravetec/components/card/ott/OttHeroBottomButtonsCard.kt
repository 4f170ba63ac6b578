/*
 * Lays out a hero card with a badge, image, title, caption, progress bar and a row of buttons,
 * where the model's buttons type decides which row holds the buttons and how they are sized and
 * padded. bind stores the model and picks the button row first, then fixes the image's aspect
 * ratio, and only then hands off to the superclass bind. createButtonLayoutParams and
 * setButtonPadding read the stored model, so they must not run before bind has set it. setCardSize
 * turns the styled TV width and height from dp into pixels on the root view.
 */
package com.dravetec.components.card.ott

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.dravetec.components.ComponentDimens
import com.dravetec.components.badge.Badge
import com.dravetec.components.button.Button
import com.dravetec.components.card.model.CardStyle
import com.dravetec.components.card.model.OttHeroBottomButtonsCardModel
import com.dravetec.components.card.model.OttHeroBottomButtonsCardModel.ButtonsType
import com.dravetec.components.card.model.PromoHeroBottomButtonsStyle
import com.dravetec.components.databinding.BadgeProgressBinding
import com.dravetec.components.image.Image
import com.dravetec.components.progress_view.ProgressBar
import com.dravetec.components.text.Text
import com.dravetec.components.text.utils.LayoutHelper

class OttHeroBottomButtonsCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : OttHeroBottomButtonsCardView(context, attrs, defStyle) {
    override val cardType: CardStyle.CardType = CardStyle.CardType.PROMO_HERO_BOTTOM_BUTTONS
    private val binding = BadgeProgressBinding.inflate(LayoutInflater.from(context), this)
    override val root: View
        get() = binding.root
    /**
     * Null until bind picks a row, and it stays null for any buttons type other than NORMAL or
     * PRIMARY.
     */
    override val buttonsRoot: LinearLayout?
        get() = buttonsContainer
    override val badge: Badge
        get() = binding.badge
    override val subheadingsRoot: LinearLayout
        get() = binding.middleLayout
    override val image: Image
        get() = binding.image
    override val title: Text
        get() = binding.text
    override val description: Text
        get() = binding.caption
    override val progressBar: ProgressBar
        get() = binding.progressBar

    override fun createButtonLayoutParams(): LinearLayout.LayoutParams {
        // NORMAL buttons become squares of heroNormalButtonSize on top of the superclass params.
        // PRIMARY buttons wrap their content and get only an end margin. Every other type keeps
        // the superclass params unchanged.
        return when (ottCardModel.buttonsType) {
            ButtonsType.NORMAL -> {
                val imageSize = resources.getDimensionPixelSize(ComponentDimens.heroNormalButtonSize)
                super.createButtonLayoutParams().apply {
                    width = imageSize
                    height = imageSize
                }
            }

            ButtonsType.PRIMARY -> {
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    val horizontalMargin =
                        resources.getDimensionPixelSize(ComponentDimens.heroPrimaryButtonMarginEnd)
                    marginEnd = horizontalMargin
                }
            }

            else -> super.createButtonLayoutParams()
        }

    }

    override fun setButtonPadding(button: Button) {
        // Only PRIMARY buttons are padded here, with the vertical size on top and bottom and the
        // horizontal size on left and right. Other types keep whatever padding they already have.
        if (ottCardModel.buttonsType == ButtonsType.PRIMARY) {
            val paddingB = resources.getDimensionPixelSize(ComponentDimens.heroPrimaryButtonVerticalPadding)
            val paddingH = resources.getDimensionPixelSize(ComponentDimens.heroPrimaryButtonHorizontalPadding)
            button.setPadding(paddingH, paddingB, paddingH, paddingB)
        }
    }

    override fun setCardSize(style: PromoHeroBottomButtonsStyle?) {
        // Nothing changes when the style has no TV dimensions.
        style?.cardDimen?.tv?.let {
            root.layoutParams?.apply {
                height = LayoutHelper.dpToPx(it.height, context)
            }
            root.layoutParams?.apply {
                width = LayoutHelper.dpToPx(it.width, context)
            }
            // Setting the same params object again makes the view request a new layout, so the new
            // width and height take effect.
            root.layoutParams = root.layoutParams
        }
    }

    var buttonsContainer: LinearLayout? = null
    private lateinit var ottCardModel: OttHeroBottomButtonsCardModel

    override fun bind(
        styleName: String?,
        ottCardModel: OttHeroBottomButtonsCardModel,
        onItemClickListener: (OttHeroBottomButtonsCardModel) -> Unit,
        onItemFocusChangeListener: (OttHeroBottomButtonsCardModel, Boolean) -> Unit,
        onOptionsClickListener: (OttHeroBottomButtonsCardModel) -> Unit,
        shouldChangeButtonState: (OttHeroBottomButtonsCardModel) -> Boolean
    ) {
        // This must come first, because the layout-param and padding overrides read the model.
        this.ottCardModel = ottCardModel

        // NORMAL buttons go in the top layout and PRIMARY buttons in the footer layout. Other
        // types get no container.
        buttonsContainer = when(ottCardModel.buttonsType) {
            ButtonsType.NORMAL -> binding.topLayout
            ButtonsType.PRIMARY -> binding.footerLayout
            else -> null
        }

        // The ratio is applied before super.bind, so the image already has its final shape when
        // the superclass binds.
        applyCardSize(ottCardModel, styleName)

        super.bind(
            styleName,
            ottCardModel,
            onItemClickListener,
            onItemFocusChangeListener,
            onOptionsClickListener,
            shouldChangeButtonState
        )
    }

    private fun applyCardSize(ottCardModel: OttHeroBottomButtonsCardModel, styleName: String?) {
        // Cloning copies this layout's current constraints, so applyTo changes only the image
        // ratio.
        val constraintSet = ConstraintSet().apply {
            clone(this@OttHeroBottomButtonsCard)
        }

        val style = PromoHeroBottomButtonsStyle.load(
            styleName,
            stylingManager
        )

        // The styled TV size wins over the size sent with the model
        val styledSize = style?.cardDimen?.tv
        val width: Int?
        val height: Int?
        if (styledSize != null) {
            width = styledSize.width
            height = styledSize.height
        } else {
            width = ottCardModel.cardSize?.spec?.width
            height = ottCardModel.cardSize?.spec?.height
        }
        // With a width of 320 and a height of 180 this gives "1.7777778", which ConstraintSet
        // reads as a width-to-height ratio. If either value is missing, the ratio falls back to
        // "16:9".
        val ratioSize = if (width == null || height == null) {
            "16:9"
        } else {
            "${width.toFloat() / height.toFloat()}"
        }

        constraintSet.apply {
            setDimensionRatio(binding.image.id, ratioSize)
            applyTo(this@OttHeroBottomButtonsCard)
        }
    }
}
