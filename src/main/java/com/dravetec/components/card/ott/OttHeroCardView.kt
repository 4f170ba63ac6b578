/*
 * Binds the hero card, whose views come from a SubheadingsCardBinding and reach the parent
 * OttHeroCardView2 through the overridden getters. Before handing over to the parent, bind picks
 * the buttons container from the model's buttons type and fixes the image's aspect ratio. The
 * stored model is shared state: createButtonLayoutParams reads it, so it has to be set before
 * anything calls that method. After the parent returns, the card gets its TTS description and is
 * made focusable.
 */
package com.dravetec.components.card.ott

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.dravetec.base.common.TTSModel
import com.dravetec.base.extensions.setTtsDescription
import com.dravetec.components.ComponentDimens
import com.dravetec.components.badge.Badge
import com.dravetec.components.button.Button
import com.dravetec.components.card.model.CardStyle.CardType
import com.dravetec.components.card.model.OttHeroCardModel
import com.dravetec.components.card.model.OttHeroCardModel.ButtonsType
import com.dravetec.components.card.model.PromoHeroStyle
import com.dravetec.components.databinding.SubheadingsCardBinding
import com.dravetec.components.image.Image
import com.dravetec.components.progress_view.ProgressBar
import com.dravetec.components.subheadings.Subheadings
import com.dravetec.components.text.Text
import com.dravetec.components.text.utils.LayoutHelper

class OttHeroCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : OttHeroCardView2(context, attrs, defStyleAttr) {

    private val binding = SubheadingsCardBinding.inflate(LayoutInflater.from(context), this)

    override val cardType: CardType = CardType.HERO_CARD

    /**
     * lateinit: reading it before the first bind throws UninitializedPropertyAccessException,
     * which createButtonLayoutParams would hit if it were called earlier.
     */
    private lateinit var ottCardModel: OttHeroCardModel

    private fun setupContentDescription(ttsModel: TTSModel?) {
        setTtsDescription(ttsModel)
    }

    override val badge: Badge
        get() = binding.badge

    override val image: Image
        get() = binding.image

    override val title: Text
        get() = binding.title

    override val titleLayout: FrameLayout
        get() = binding.frameLayout

    override val titleImage: Image
        get() = binding.secondaryImage

    override val description: Text
        get() = binding.subtitle

    override val subheadingsRoot: Subheadings
        get() = binding.subheadings

    override val progressBar: ProgressBar
        get() = binding.progressBar

    override val root: View
        get() = binding.root

    override val buttonsRoot: LinearLayout?
        get() = _buttonsContainer

    /**
     * Null until bind runs, and for any buttons type other than NORMAL or PRIMARY.
     */
    private var _buttonsContainer: LinearLayout? = null

    /**
     * For PRIMARY buttons, builds wrap_content params whose only changed margin is the end margin
     * from buttonMarginEnd; start, top and bottom are read from the fresh params and written back
     * unchanged. Other types use the parent's params.
     */
    override fun createButtonLayoutParams(): LinearLayout.LayoutParams {
        return if (ottCardModel.buttonsType == ButtonsType.PRIMARY) {
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                val margin = resources.getDimensionPixelSize(ComponentDimens.buttonMarginEnd)
                val oldLeft = marginStart
                val oldTop = topMargin
                val oldBottom = bottomMargin

                marginStart = oldLeft
                topMargin = oldTop
                marginEnd = margin
                bottomMargin = oldBottom
            }
        } else {
            super.createButtonLayoutParams()
        }
    }

    override fun setButtonPadding(button: Button) {
        val paddingVertical = resources.getDimensionPixelSize(ComponentDimens.buttonVerticalPadding)
        val paddingHorizontal = resources.getDimensionPixelSize(ComponentDimens.buttonHorizontalPadding)
        button.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
    }

    fun applyAspectRatio(ottCardModel: OttHeroCardModel, key: String?) {
        // The view itself is the ConstraintLayout here: its constraints are cloned, the image
        // ratio is changed in the copy, and applyTo writes the copy back.
        val set = ConstraintSet()
        set.clone(this)

        val heroCardStyle =
            PromoHeroStyle.create(key, stylingManager)

        val width: Int?
        val height: Int?

        val heroCardSize = heroCardStyle?.cardDimenSpace?.tv
        // A size from the style under key wins over the model's own card size spec.
        if (heroCardSize != null) {
            width = heroCardSize.width
            height = heroCardSize.height
        } else {
            width = ottCardModel.cardSize?.spec?.width
            height = ottCardModel.cardSize?.spec?.height
        }

        // Falls back to 16:9 when no card size is known
        val ratio = if (width != null && height != null) (width.toFloat() / height).toString() else "16:9"
        // The ratio is width divided by height as a float string, so 320 by 180 gives "1.7777778".
        // If either side is missing, the fixed "16:9" form is used.
        set.setDimensionRatio(binding.image.id, ratio)
        set.applyTo(this)
    }

    override fun setCardSize(heroCardStyle: PromoHeroStyle?) {
        // Only a TV size in the style changes anything. Its width and height are dp values
        // converted to pixels, and reassigning layoutParams makes the view request a new layout.
        heroCardStyle?.cardDimenSpace?.tv?.let { size ->
            val layoutParams = root.layoutParams
            layoutParams?.height = LayoutHelper.dpToPx(size.height, context)
            layoutParams?.width = LayoutHelper.dpToPx(size.width, context)
            root.layoutParams = layoutParams
        }
    }

    override fun bind(
        key: String?,
        ottCardModel: OttHeroCardModel,
        onItemClickListener: (OttHeroCardModel) -> Unit,
        onItemFocusChangeListener: (OttHeroCardModel, Boolean) -> Unit,
        onOptionsClickListener: (OttHeroCardModel) -> Unit,
        shouldChangeButtonState: (OttHeroCardModel) -> Boolean
    ) {
        this.ottCardModel = ottCardModel

        // Picks the layout that buttonsRoot returns for this bind: NORMAL uses binding.layout and
        // PRIMARY uses binding.secondLayout.
        _buttonsContainer = when (ottCardModel.buttonsType) {
            ButtonsType.NORMAL -> binding.layout
            ButtonsType.PRIMARY -> binding.secondLayout
            else -> null
        }

        applyAspectRatio(ottCardModel, key)

        super.bind(
            key,
            ottCardModel,
            onItemClickListener,
            onItemFocusChangeListener,
            onOptionsClickListener,
            shouldChangeButtonState
        )
        setupContentDescription(ottCardModel.ttsModel)
        // Set last, so the card is focusable after every bind, whatever earlier steps set.
        isFocusable = true
    }
}
