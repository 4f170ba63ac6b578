/*
 * Renders a subscription card with title, subtitle and description texts, an optional action
 * button and a bottom divider. bind creates a SubscriptionCardStyle2 with a null key and stores
 * it. The text setup, the card padding, the button style and setupDivider all read that stored
 * style. The item click callback is wired to both the content layout and the action button. Either
 * one reports the same card model.
 */
package com.dravetec.components.card.ott

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.view.isVisible
import com.dravetec.base.common.TTSModel
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.base.extensions.setTtsDescription
import com.dravetec.components.ComponentDimens
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.card.model.CardStyle
import com.dravetec.components.card.model.OttSubscriptionCardModel
import com.dravetec.components.card.model.SubscriptionCardStyle2
import com.dravetec.components.databinding.ButtonTextBinding2
import com.dravetec.components.text.Text
import com.dravetec.components.text.model.TextModel
import com.dravetec.components.text.utils.LayoutHelper
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.Space
import com.dravetec.core.utils.CoreUtils

/**
 * Widget for rendering a subscription card view using a data model.
 */
class OttSubscriptionCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseOttCardView<OttSubscriptionCardModel>(context, attrs, defStyle) {

    /**
     * Replaced at the start of every bind; methods that read it apply no style before the first
     * bind.
     */
    private var style: SubscriptionCardStyle2? = null

    private val binding: ButtonTextBinding2 =
        ButtonTextBinding2.inflate(LayoutInflater.from(context), this, true)

    override val cardType: CardStyle.CardType = CardStyle.CardType.SUBSCRIPTION_CARD

    /**
     * Binds a subscription card model to the view.
     */
    override fun bind(
        styleKey: String?,
        ottCardModel: OttSubscriptionCardModel,
        onItemClickListener: (OttSubscriptionCardModel) -> Unit,
        onItemFocusChangeListener: (OttSubscriptionCardModel, Boolean) -> Unit,
        onOptionsClickListener: (OttSubscriptionCardModel) -> Unit,
        shouldChangeButtonState: (OttSubscriptionCardModel) -> Boolean
    ) {
        // Created with a null key rather than styleKey, so the passed key does not affect the
        // style.
        style = SubscriptionCardStyle2.create(null, stylingManager)

        setupTexts(ottCardModel)
        setupButton(ottCardModel.button, onItemClickListener, ottCardModel, style?.button)
        setupClickListener(ottCardModel, onItemClickListener)

        // With card spacing present, it becomes this view's padding in dp; without it, the earlier
        // padding stays.
        style?.cardSpacing?.let {
            LayoutHelper.setPaddingDp(
                this,
                it.startSpace,
                it.topSpace,
                it.endSpace,
                it.bottomSpace
            )
        }

        // Visibility comes from the model; setupDivider below sets color and height whether the
        // divider is shown or not.
        binding.dividerView.apply {
            isVisible = ottCardModel.hasBottomDivider
        }

        setupDivider()
        setupContentDescription(ottCardModel.ttsModel)
    }

    private fun setupContentDescription(ttsModel: TTSModel?) {
        binding.contentLayout.setTtsDescription(ttsModel)
    }

    /**
     * The title gets no extra spacing; the subtitle and description both take the style's
     * textSpacing as padding.
     */
    private fun setupTexts(model: OttSubscriptionCardModel) {
        binding.titleText.setupText(model.title, style?.cardTitle, null)
        binding.subtitleText.setupText(model.subtitle, style?.subtitle, style?.textSpacing)
        binding.captionText.setupText(model.description, style?.description, style?.textSpacing)
    }

    fun setupClickListener(ottCardModel: OttSubscriptionCardModel, onItemClickListener: (OttSubscriptionCardModel) -> Unit) {
        binding.contentLayout.setOnClickListener {
            onItemClickListener(ottCardModel)
        }
    }

    fun setupButton(
        buttonModel: ButtonModel?,
        onItemClickListener: (OttSubscriptionCardModel) -> Unit,
        ottCardModel: OttSubscriptionCardModel,
        buttonStyle: String?
    ) {
        binding.actionButton.apply {
            // The button is shown only when the model has one. A hidden button keeps whatever
            // setup it had.
            isVisible = buttonModel != null
            // isVisible was just set, so this branch runs exactly when buttonModel is non-null.
            // isActivated is cleared before each setup.
            if (isVisible) {
                isActivated = false

                buttonModel?.let {
                    // The button's press invokes the item click callback with the card model, not
                    // the button model.
                    setup(buttonStyle, it, {
                        onItemClickListener.invoke(ottCardModel)
                    })
                }
            }
        }
    }

    fun setupDivider() {
        // Does nothing until a bind has set style.
        style?.let {
            val resources = resources

            // A missing divider style or stroke color falls back to transparent.
            val color = it.listItemDivider?.normal?.strokeColor ?: Color.TRANSPARENT
            // The stroke width is taken as dp and converted to px. Otherwise the default divider
            // height resource is used, which getDimension already returns in px.
            val height =
                it.listItemDivider?.normal?.strokeWidth?.let { dp ->
                    CoreUtils.dpToPx(dp, resources)
                }
                    ?: resources.getDimension(ComponentDimens.default_divider_height)

            binding.dividerView.apply {
                setBackgroundColor(color)
                // toInt truncates, so a 1.5 px height becomes 1 px.
                layoutParams.height = height.toInt()
                // Assigning layoutParams back makes the view request a new layout; changing the
                // height field alone would not.
                layoutParams = this.layoutParams
            }
        }
    }

    /**
     * Padding is set only when a space is given; a null space leaves the text view's earlier
     * padding in place.
     */
    fun Text.setupText(textModel: TextModel?, fontStyle: FontStyle?, space: Space?) {
        setTextOrHide(textModel?.text)
        applyTextStyle(fontStyle)

        space?.let {
            LayoutHelper.setPaddingDp(
                this,
                it.startSpace,
                it.topSpace,
                it.endSpace,
                it.bottomSpace
            )
        }
    }
}
