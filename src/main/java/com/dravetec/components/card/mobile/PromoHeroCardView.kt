/*
 * Binds a promo hero card model into view slots that subclasses supply, and reports clicks through
 * one callback. bind loads the style, stores the model and callbacks, and seeds a flat list of
 * per-button current models. It then fills each slot, applies margins and builds the button stack
 * last, because button binding reads that list and the stored model. Card, title, play and toggle
 * clicks all send the shared cardModel to the callback, after changing its clickAction or route
 * first.
 */
package com.dravetec.components.card.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.dravetec.base.extensions.applyHeight
import com.dravetec.base.extensions.selectStyle
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.base.extensions.setTtsDescription
import com.dravetec.components.ComponentDimens
import com.dravetec.components.ComponentsStyleIds
import com.dravetec.components.badge.Badge
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.button.Button
import com.dravetec.components.button.container.ButtonsStack
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.card.model.ClickAction
import com.dravetec.components.card.model.MobileMetaDataModel
import com.dravetec.components.card.model.PromoHeroCardModel
import com.dravetec.components.card.model.PromoHeroStyle2
import com.dravetec.components.image.Image
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.progress_view.ProgressBar
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.components.subheadings.Subheadings
import com.dravetec.components.subheadings.model.SubheadingsModel
import com.dravetec.components.text.Text
import com.dravetec.components.text.model.TextModel
import com.dravetec.components.text.utils.LayoutHelper
import com.dravetec.core.routing.NavigationRouteModel

/**
 * Base view for promo hero cards.
 * Handles binding of card data, styles, and callbacks. Subclasses provide the views.
 */
abstract class PromoHeroCardView(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int)
    : BaseCardView2<PromoHeroCardModel>(context, attrs, defStyleAttr) {

    /**
     * Any slot may be null; every setup step below then skips that slot without error.
     */
    abstract val image: Image?
    abstract val title: Text?
    abstract val description: Text?
    abstract val topLeftBadge: Badge?
    abstract val subheadings: Subheadings?
    abstract val buttonStack: ButtonsStack?
    abstract val progressBar: ProgressBar?
    abstract val titleImage: Image?
    abstract val titleImageLayout: LinearLayout?

    var style: PromoHeroStyle2? = null
    /**
     * Must be set by bind before offsetIndex or any click handler runs, or reading it throws.
     */
    lateinit var cardModel: PromoHeroCardModel
    /**
     * Compared against in onButtonSelected but never assigned here, so it stays null.
     */
    private var selectedButton: ButtonModel? = null
    private var clickListener: CardClickCallbacks<PromoHeroCardModel>? = null

    /**
     * Flat list with one entry per button across all rows, in row order, indexed by offsetIndex;
     * it holds the model each button currently shows and is rebuilt on every bind.
     */
    private var buttonModels: MutableList<ButtonModel?> = mutableListOf()

    /**
     * Style paddings are given in dp and applied through LayoutHelper; without them, resource
     * pixel sizes are used, with the horizontal value on both start and end.
     */
    private fun setButtonPadding(button: Button) {
        val padding = style?.buttonDimen?.selectStyle(context)
        if (padding != null) {
            with(LayoutHelper) {
                button.setPaddingDp(padding.startSpace, padding.topSpace, padding.endSpace, padding.bottomSpace)
            }
        } else {
            val buttonPaddingVertical = resources.getDimensionPixelSize(ComponentDimens.button_padding_vertical)
            val buttonPaddingHorizontal = resources.getDimensionPixelSize(ComponentDimens.button_padding_horizontal)
            button.setPadding(
                buttonPaddingHorizontal,
                buttonPaddingVertical,
                buttonPaddingHorizontal,
                buttonPaddingVertical
            )
        }
    }

    /**
     * The generated id gives each dynamically created button a distinct view id.
     */
    fun createButton(model: ButtonModel, index: Int, style: String?): Button =
        Button(context).apply {
            id = generateViewId()
            widthInitialized = true
            bindButton(style, this, index, model)
            setButtonPadding(this)
        }

    /**
     * The first button of the first row gets the resume style and every other button the default
     * style; a null buttonsRows passes null to the stack.
     */
    private fun setupButtonStack(model: PromoHeroCardModel) {
        buttonStack?.setup(model.buttonsRows?.mapIndexed { rowIndex, row ->
            row.buttons.mapIndexed { buttonIndex, button ->
                val buttonStyle =
                    if (rowIndex == 0 && buttonIndex == 0) style?.resumeButton else style?.defaultButton
                createButton(button, offsetIndex(rowIndex, buttonIndex), buttonStyle)
            }
        })
    }

    /**
     * Maps the two positions to one index into buttonModels by counting the buttons of all
     * earlier rows, then adding buttonIndex.
     */
    fun offsetIndex(rowIndex: Int, buttonIndex: Int): Int =
        (cardModel.buttonsRows?.take(rowIndex)?.sumOf { it.buttons.size } ?: 0) + buttonIndex

    /**
     * Binds [button] to the current model stored for [index].
     * A click without a route toggles the button state, a click with a route plays it;
     * the button is bound again afterwards.
     */
    fun bindButton(style: String?, button: Button, index: Int, element: ButtonModel) {
        // Falls back to element when the stored entry is null, for example when the button has no
        // unselected model.
        button.setup(style, buttonModels[index]?: element, { route ->
            if(route == null) onButtonSelected(index, element)
            else setOnPlayClick(route)
            // Rebinding after the click makes the button show the entry that onButtonSelected may
            // have just replaced.
            bindButton(style, button, index, element)
        })
    }

    /**
     * Replaces metaData with a new object that has the same route and label before notifying, so a
     * null metaData becomes an object with null fields.
     */
    fun bindCardClick() {
        this.setOnClickListener {
            cardModel.metaData = MobileMetaDataModel(
                cardModel.metaData?.route,
                cardModel.metaData?.label
            )
            clickListener?.onCardClickListener(cardModel)
        }
    }

    //For Watchlist button click
    fun onButtonSelected(index: Int, model: ButtonModel) {
        if (selectedButton == model.unselected && model.selected != null) {
            cardModel.clickAction = ClickAction.fromKey(model.unselected?.serverMetadata?.action)
        } else {
            cardModel.clickAction = ClickAction.fromKey(model.selected?.serverMetadata?.action)
        }
        // Toggle: if the button shows its unselected model it switches to selected, keeping the
        // old entry when selected is null; otherwise it switches to unselected. The final
        // clickAction comes from the state being left, e.g. selecting uses the unselected model's
        // action.
        if (buttonModels[index] == model.unselected) {
            buttonModels[index] = model.selected?: buttonModels[index]
            cardModel.clickAction = ClickAction.fromKey(model.unselected?.serverMetadata?.action)
            setWatchlistButtonCurrentState(true)
        } else {
            buttonModels[index] = model.unselected
            cardModel.clickAction = ClickAction.fromKey(model.selected?.serverMetadata?.action)
            setWatchlistButtonCurrentState(false)
        }
        clickListener?.onCardClickListener(cardModel)
    }

    /**
     * Marks the selected model of every watchlist button in every row, so the next bind seeds
     * buttonModels with the selected model for them.
     */
    private fun setWatchlistButtonCurrentState(state: Boolean) {
        cardModel.buttonsRows?.forEach { row ->
            row.buttons.forEach { button ->
                if (button.selected?.serverMetadata?.isWatchlistButton == true) {
                    button.selected?.currentState = state
                }
            }
        }
    }

    /**
     * The callback sees the button's route in place of the card route; the card route is restored
     * afterwards, and clickAction is cleared so the receiver sees no toggle action.
     */
    private fun setOnPlayClick(model: NavigationRouteModel) {
        val currentRoute = cardModel.metaData?.route
        cardModel.metaData?.route = model
        cardModel.clickAction = null
        clickListener?.onCardClickListener(cardModel)
        cardModel.metaData?.route = currentRoute
    }

    override fun bind(
        style: String?,
        cardModel: PromoHeroCardModel,
        callbacks: CardClickCallbacks<PromoHeroCardModel>
    ) {
        // Style is loaded first because every setup step and applyStyles read it.
        this.style = PromoHeroStyle2.load(style, stylingManager)
        this.cardModel = cardModel
        this.clickListener = callbacks
        // A fresh list keeps entries from a previous model out of the new indices.
        buttonModels = mutableListOf()

        // Seeds each entry with the selected model when its currentState is true, else the
        // unselected model.
        cardModel.buttonsRows?.forEach { row ->
            row.buttons.forEach { button ->
                buttonModels.add(if(button.selected?.currentState == true) button.selected else button.unselected)
            }
        }

        setupImage(cardModel)
        setupTopLeftBadge(cardModel.topLeftBadge, topLeftBadge)
        setupTitle(cardModel.title, cardModel.titleImage)
        // A tag on the progress bar view overrides the card style for the bar.
        setupProgressBar(
            cardModel.progressBarModel,
            if (progressBar?.tag != null) progressBar?.tag.toString() else style
        )
        setupSubheadings(cardModel.subheadings)
        setupDescription(cardModel.description, cardModel.cardType)
        bindCardClick()
        applyStyles()
        // Runs after buttonModels is seeded and cardModel is stored, which createButton and
        // offsetIndex need.
        setupButtonStack(cardModel)
        this.setTtsDescription(cardModel.ttsModel)
    }

    private fun setupImage(model: PromoHeroCardModel) {
        model.imageModel?.let {
            image?.bindImageModel(it)
        }
    }

    /**
     * Badge styling comes from the card style's badgeSelector, not the style string passed to
     * bind.
     */
    fun setupTopLeftBadge(model: BadgeModel?, badge: Badge?) {
        badge?.apply {
            if (model != null) {
                visibility = View.VISIBLE
                bindWithModel(this@PromoHeroCardView.style?.badgeSelector, model)
            } else {
                visibility = View.GONE
            }
        }
    }

    /**
     * A title image with a non-null URL wins over the text title.
     */
    fun setupTitle(textModel: TextModel?, imageModel: ImageModel?) {
        if (imageModel?.imageUrl != null) setupTitleImage(imageModel)
        else setupTitleText(textModel)
    }

    private fun setupTitleText(textModel: TextModel?) {
        // Anchors the badge above the text title before the title image is hidden.
        linkTitleConstraints(title?.id, image?.id)
        titleImage?.visibility = View.GONE
        title?.also {
            it.setTextOrHide(textModel?.text)
            it.applyTextStyle(style?.title)
            it.setOnClickListener {
                cardModel.metaData?.route = cardModel.metaData?.route
                clickListener?.onCardClickListener(cardModel)
            }
        }
    }

    private fun setupTitleImage(imageModel: ImageModel) {
        // The badge is anchored above the layout holding the title image, not the image itself.
        linkTitleConstraints(titleImageLayout?.id, image?.id)
        titleImage?.apply {
            bindImageModel(imageModel)
            // Height comes from the style's titleImageDimens for the current context.
            applyHeight(this@PromoHeroCardView.style?.titleImageDimens?.selectStyle(context))
            setOnClickListener {
                cardModel.metaData?.route = cardModel.metaData?.route
                clickListener?.onCardClickListener(cardModel)
            }
            visibility = View.VISIBLE
        }
    }

    /**
     * Puts the badge's bottom on top of the title view and aligns its start with the main image.
     * Nothing changes if either id is null. The cast assumes the badge sits in a ConstraintLayout.
     */
    fun linkTitleConstraints(titleId: Int?, imageId: Int?) {
        if (titleId != null && imageId != null) {
            topLeftBadge?.apply {
                val lp = layoutParams as ConstraintLayout.LayoutParams
                lp.bottomToTop = titleId
                lp.startToStart = imageId
                layoutParams = lp
            }
        }
    }

    fun setupDescription(textModel: TextModel?, type: BaseListComponent.CardType?) {
        // Shown when the boolean resource is true and text is non-empty, or always for
        // FeatureCard; a FeatureCard with null text shows an empty description.
        val shouldShowDescription = resources.getBoolean(ComponentsStyleIds.resourceId) && !textModel?.text.isNullOrEmpty()
        description?.apply {
            if (shouldShowDescription || type is BaseListComponent.CardType.FeatureCard) {
                visibility = View.VISIBLE
                val desc = textModel?.text ?: ""
                text = desc
                applyTextStyle(this@PromoHeroCardView.style?.subtitle)
            } else {
                visibility = View.GONE
                // Clearing the text keeps a recycled view from keeping an old description.
                text = ""
            }
        }
    }

    fun setupProgressBar(model: ProgressBarModel?, style: String?) {
        progressBar?.apply {
            // A percentile of 0.0 or less hides the bar, e.g. 0.0 hides it and 0.25 shows it.
            if (model != null && model.percentile > 0.0) {
                visibility = View.VISIBLE
                // With no tag and no card style, the bar uses the promo_hero style.
                bind(style ?: "promo_hero", model)
            } else {
                visibility = View.GONE
            }
        }
    }

    private fun setupSubheadings(model: SubheadingsModel?) {
        subheadings?.bind(
            model,
            style?.badgeSubhead,
            style?.textSubhead,
        )
    }

    /**
     * Each margin set is applied only when the style defines it for this context; otherwise the
     * view's existing margins stay.
     */
    fun applyStyles() {
        with(LayoutHelper) {
            style?.titleDimen?.selectStyle(context)?.let { margins ->
                title?.setMarginsDp(margins.startSpace, margins.topSpace, margins.endSpace, margins.bottomSpace)
            }
            style?.badgeDimen?.selectStyle(context)?.let { margins ->
                topLeftBadge?.setMarginsDp(margins.startSpace, margins.topSpace, margins.endSpace, margins.bottomSpace)
            }
            style?.description?.selectStyle(context)?.let { margins ->
                description?.setMarginsDp(margins.startSpace, margins.topSpace, margins.endSpace, margins.bottomSpace)
            }
            style?.buttonStack?.selectStyle(context)?.let { margins ->
                buttonStack?.setMarginsDp(margins.startSpace, margins.topSpace, margins.endSpace, margins.bottomSpace)
            }
            style?.progressBar?.selectStyle(context)?.let { margins ->
                progressBar?.setMarginsDp(margins.startSpace, margins.topSpace, margins.endSpace, margins.bottomSpace)
            }
        }
    }
}
