/*
 * Renders a detailed info card with a badge, an expandable description, subheadings, a watch
 * progress bar and two rows of buttons placed by Flow helpers. bind stores the model, the
 * listeners and a DetailCardStyle in fields, which the setup methods and the click lambdas read
 * later. Buttons come from a map keyed by name: the "play" entry goes to the first flow and all
 * others go to the second. Each button starts in the state its selected model marks as current.
 * Every click sets the model's clickAction before calling the item click listener.
 */
package com.dravetec.components.card.ott

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import com.dravetec.base.extensions.removeReferencedViews
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.button.Button
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.card.model.CardStyle
import com.dravetec.components.card.model.ClickAction
import com.dravetec.components.card.model.DetailCardStyle
import com.dravetec.components.card.model.OttInfoDetailCardModel
import com.dravetec.components.databinding.FlowBarrierBinding
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.components.subheadings.model.SubheadingsModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.extensions.announceForAccessibility
import com.dravetec.core.extensions.isAccessibilityServiceEnabled
import com.dravetec.core.styling.model.entity.SelectorStyle
import com.dravetec.components.text.utils.LayoutHelper

class OttInfoDetailCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    BaseOttCardView<OttInfoDetailCardModel>(context, attrs, defStyle) {

    companion object {

        /**
         * Sizes in dp for generated buttons, turned into pixels by LayoutHelper.dpToPx: vertical
         * padding, horizontal padding and the gap after the icon.
         */
        private const val BUTTON_PADDING_DP = 8
        private const val BUTTON_HORIZONTAL_PADDING_DP = 16
        private const val BUTTON_MARGIN_END_DP = 5
    }
    override val cardType = CardStyle.CardType.INFO_DETAIL_CARD
    /**
     * Replaced on each bind and read by lambdas created earlier, so those lambdas act on the
     * latest model and listeners.
     */
    private var cardStyle: DetailCardStyle? = null
    private var cardModel: OttInfoDetailCardModel? = null
    private var itemClickListener: ((OttInfoDetailCardModel) -> Unit)? = null
    private var itemFocusChangeListener: ((OttInfoDetailCardModel, Boolean) -> Unit)? = null
    private var buttonStateChecker: ((OttInfoDetailCardModel) -> Boolean)? = null

    private val binding = FlowBarrierBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * A null model hides the badge with GONE, so it takes no space.
     */
    private fun setupBadge(model: BadgeModel?) {
        binding.badge.apply {
            if (model != null) {
                visibility = VISIBLE
                bindWithModel(cardStyle?.badge, model)
            } else {
                visibility = GONE
            }
        }
    }

    private fun setupDescription(model: TextModel?) {
        // Tapping the ellipsis marks the model with ShowMoreDescription and reports it through the
        // ordinary item click listener, so that listener must check clickAction.
        binding.ellipsizedText.bindText(cardStyle?.subtitle, model, ellipsisClickListener = {
            cardModel?.clickAction = ClickAction.ShowMoreDescription
            cardModel?.let { itemClickListener?.invoke(it) }
        })
    }

    private fun setupProgressBar(model: ProgressBarModel?) {
        // The bar and its minutes label show only when percentile is above zero. Otherwise they
        // become INVISIBLE, not GONE, and keep their space. For example, watchedMinutes 42 gives
        // the label 42m.
        if (model != null && model.percentile > 0) {
            binding.progressBar.visibility = VISIBLE
            binding.title.visibility = VISIBLE
            // The bar's tag serves as its style key. A null tag becomes the string "null" through
            // toString.
            binding.progressBar.bind(binding.progressBar.tag.toString(), model)
            binding.title.applyTextStyle(cardStyle?.progressText)
            binding.title.text = "${model.watchedMinutes}m"
        } else {
            binding.progressBar.visibility = INVISIBLE
            binding.title.visibility = INVISIBLE
        }
    }

    private fun setupSubheadings(model: SubheadingsModel?) {
        binding.subheadings.bind(model, cardStyle?.subheadingBadge, cardStyle?.subheadingText, cardStyle?.subheadingBadgeValue)
    }

    // Renders the button in its current state from the list and, on click, flips it between selected and unselected when allowed.
    private fun setupButton(
        button: Button,
        index: Int,
        model: ButtonModel,
        list: MutableList<ButtonModel?>
    ) {
        // list[index] holds the state now shown; when that slot is null, the bundle model itself
        // is rendered.
        button.setup(
            null,
            list[index] ?: model,
            onButtonClick = {
                if (it != null) {
                    // A non-null value passed to the click becomes the model's navigation route.
                    cardModel?.ottMetaData?.navigationRoute = it
                }
                if (list[index] == model.unselected) {
                    cardModel?.clickAction =
                        ClickAction.fromKey(model.unselected?.serverMetadata?.action)
                } else {
                    cardModel?.clickAction =
                        ClickAction.fromKey(model.selected?.serverMetadata?.action)
                }

                if (cardModel?.let { buttonStateChecker?.invoke(it) } == true) {
                    if (list[index] == model.unselected) {
                        // With no selected state the slot keeps its current value, so the button
                        // is set up again unchanged.
                        list[index] = (model.selected ?: list[index])
                    } else {
                        list[index] = model.unselected
                    }
                    // Runs setup again on the same view, so it shows the new state and its click
                    // handler reads the updated slot.
                    setupButton(button, index, model, list)
                }
                cardModel?.let { itemClickListener?.invoke(it) }
            },
            onButtonFocusChange = { _, isFocused ->
                cardModel?.let { itemFocusChangeListener?.invoke(it, isFocused) }
            }
        )
    }

    /**
     * Stores the model and callbacks first, because setupDescription, setupProgressBar and the
     * button lambdas read these fields.
     */
    override fun bind(
        styleKey: String?,
        ottCardModel: OttInfoDetailCardModel,
        onItemClickListener: (OttInfoDetailCardModel) -> Unit,
        onItemFocusChangeListener: (OttInfoDetailCardModel, Boolean) -> Unit,
        onOptionsClickListener: (OttInfoDetailCardModel) -> Unit,
        shouldChangeButtonState: (OttInfoDetailCardModel) -> Boolean
    ) {
        cardModel = ottCardModel
        this.itemClickListener = onItemClickListener
        this.itemFocusChangeListener = onItemFocusChangeListener
        this.buttonStateChecker = shouldChangeButtonState
        cardStyle = DetailCardStyle.create(styleKey, stylingManager)
        // A null buttons map leaves both groups null. addButtons then only clears the flows and
        // adds no buttons.
        val primaryButtonBundle = ottCardModel.buttons?.get("play")
        val secondaryButtons = ottCardModel.buttons?.filterKeys { it != "play" }?.values?.toList()
        val secondaryButtonStates = mutableListOf<ButtonModel?>()
        val primaryButtonStates =  primaryButtonBundle?.let { listOf(it) }
        val primaryButtonBundleState = mutableListOf<ButtonModel?>()

        // Each state list holds the selected model when its currentState is true and the
        // unselected one otherwise. It stays index-aligned with its button list, and setupButton
        // writes flips back into it.
        primaryButtonStates?.forEach {
            primaryButtonBundleState.add(
                if (it.selected?.currentState == true) {
                    (it.selected)
                } else {
                    (it.unselected)
                }
            )
        }

        secondaryButtons?.forEach {
            secondaryButtonStates.add(
                if (it.selected?.currentState == true) {
                    (it.selected)
                } else {
                    (it.unselected)
                }
            )
        }

        setupBadge(ottCardModel.badge)
        setupDescription(ottCardModel.description)
        setupSubheadings(ottCardModel.subheadings)
        // Both calls insert their buttons from container index 0. The primary button, added last
        // at index 0, therefore comes before the secondary ones in child order.
        addButtons(secondaryButtons, cardStyle?.secondaryButtons, binding.secondFlow, secondaryButtonStates)
        addButtons(primaryButtonStates, cardStyle?.primaryButton, binding.firstFlow, primaryButtonBundleState)
        setupProgressBar(ottCardModel.progressBarModel)

        // The speech text becomes the card's content description and is announced. A null speech
        // text clears the description and skips the announcement.
        contentDescription = ottCardModel.ttsModel?.speechText
        contentDescription?.let { context.announceForAccessibility(it.toString()) }
    }

    private fun addButtons(
        buttons: List<ButtonModel>?,
        style: SelectorStyle?,
        flow: Flow,
        primaryButtonState: MutableList<ButtonModel?>
    ) {
        // Drops the flow's references from an earlier bind before new buttons are created.
        flow.removeReferencedViews()
        buttons?.forEachIndexed { index, button ->
            val newButton = Button(context)
            newButton.apply {
                iconSize = 16
                layoutParams = ConstraintLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                )
                LayoutHelper.dpToPx(BUTTON_PADDING_DP, context).let { padding ->
                    LayoutHelper.dpToPx(BUTTON_HORIZONTAL_PADDING_DP, context).let { horizontalPadding ->
                        setPadding(horizontalPadding, padding, horizontalPadding, padding)
                    }
                }
                isFocusable = true
                isFocusableInTouchMode = true

                // The button's state comes from the shared state list at the same index, so clicks
                // update that list.
                setupButton(this, index, button, primaryButtonState)

                style?.let { setStyle(it) }
                // A blank icon name gets no end margin, so the text is not pushed away from an
                // empty icon slot.
                val iconMarginEnd = if (button.icon.iconName.isBlank()) 0 else LayoutHelper.dpToPx(BUTTON_MARGIN_END_DP, context)
                layoutIconGravity(Button.Gravity.LEFT, 0, 0, iconMarginEnd, 0)
                // Flow and the focus links below refer to buttons by id, so each new button needs
                // a unique one.
                id = View.generateViewId()
            }
            binding.container.addView(newButton, index)
            flow.addView(newButton)
            // With an accessibility service on, the card's down and right focus lead to the first
            // button of a group. The primary group, added last, sets them last.
            if (index == 0 && isAccessibilityServiceEnabled(context)) {
                nextFocusDownId = newButton.id
                nextFocusRightId = newButton.id
            }
        }
    }
}
