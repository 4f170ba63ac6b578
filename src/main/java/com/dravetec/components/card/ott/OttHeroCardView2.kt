/*
 * An abstract hero card that binds an OttHeroCardModel onto child views supplied by subclasses: a
 * title or title image, description, image, badge, progress bar, subheadings and a row of buttons
 * built at bind time. bind drives everything. It resolves a PromoHeroStyle from the card id,
 * applies padding, records which variant (selected or unselected) each button currently shows in
 * buttonModels, then sets up each child and the focus and click listeners. A button press either
 * sets a play route or toggles that button's variant through updateButtonModel, and both paths,
 * like a card click, report the card model through onCardClickListener. Within the button row,
 * only the focused button and its direct neighbours stay focusable, falling back to the first
 * button alone.
 */
package com.dravetec.components.card.ott

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import com.dravetec.base.common.TTSModel
import com.dravetec.base.extensions.applyHeight
import com.dravetec.base.extensions.selectStyle
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.base.extensions.setTtsDescription
import com.dravetec.components.badge.Badge
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.button.Button
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.card.model.ClickAction
import com.dravetec.components.card.model.OttHeroCardModel
import com.dravetec.components.card.model.OttMetaDataModel
import com.dravetec.components.card.model.PromoHeroStyle
import com.dravetec.components.image.Image
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.progress_view.ProgressBar
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.components.subheadings.Subheadings
import com.dravetec.components.subheadings.model.SubheadingsModel
import com.dravetec.components.text.Text
import com.dravetec.components.text.model.TextModel
import com.dravetec.components.text.utils.LayoutHelper
import com.dravetec.core.extensions.sendAccessibilityFocus
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.Space

/**
 * Base class for OttHeroCardView2 implementations.
 * Specific implementations should extend this class and implement the integration points required.
 */
abstract class OttHeroCardView2(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
  BaseOttCardView<OttHeroCardModel>(context, attrs, defStyleAttr) {

  /**
   * Set by bind and invoked on a card click, a play click and a button toggle.
   */
  var onCardClickListener: ((OttHeroCardModel) -> Unit)? = null
  /**
   * Resolved again on every bind; while it is null, each style-dependent step is skipped.
   */
  var cardStyle: PromoHeroStyle? = null
  /**
   * Assigned in bind, so bind must run before any click handler or updateButtonModel reads it.
   */
  lateinit var cardModel: OttHeroCardModel
  /**
   * updateButtonModel compares this with a button's unselected variant when choosing the click
   * action.
   */
  var primaryButtonModel: ButtonModel? = null
  /**
   * Holds one entry per button in cardModel.buttons, in the same order as the button views, so
   * index i here matches child i of buttonsRoot; an entry is null when the chosen variant is null.
   */
  val buttonModels: MutableList<ButtonModel?> = mutableListOf()

  /**
   * Views provided by the subclass; any of them may be null, and each setup step then does nothing
   * for it.
   */
  abstract val title: Text?
  abstract val titleImage: Image?
  abstract val description: Text?
  abstract val image: Image?
  abstract val subheadingsRoot: Subheadings?
  abstract val badge: Badge?
  abstract val progressBar: ProgressBar?
  abstract val buttonsRoot: LinearLayout?
  abstract val root: View?
  abstract val titleLayout: FrameLayout?

  init {
    // The card starts out non-focusable in both normal and touch mode.
    isFocusable = false
    isFocusableInTouchMode = false
  }

  /**
   * Hook called for each new button after its focus listener is attached; does nothing by default.
   */
  open fun setButtonPadding(button: Button) {}

  /**
   * Takes the icon size from the height of the resolved style; the button keeps its size if any
   * link in the chain is null.
   */
  private fun setIconSize(button: Button) {
    cardStyle?.buttonIconDimen?.let { iconDimen ->
      iconDimen.selectStyle(button.context)?.let { button.iconSize = it.height }
    }
  }

  /**
   * Hook called in bind right after cardStyle is resolved and before the model is stored; does
   * nothing by default.
   */
  open fun setCardSize(style: PromoHeroStyle?) {  }

  /**
   * Writes the route into ottMetaData before notifying, so the listener reads the route of the
   * pressed button; nothing is written when ottMetaData is null.
   */
  private fun setOnPlayClick(navigationRouteModel: NavigationRouteModel?) {
    cardModel.ottMetaData?.navigationRoute = navigationRouteModel
    onCardClickListener?.invoke(cardModel)
  }

  /**
   * Visibility follows whether a badge model exists; the styling key comes from topLeftBadge.
   */
  private fun setupBadge(bottomLeftModel: BadgeModel?) {
    badge?.let {
      if (bottomLeftModel != null) {
        it.visibility = View.VISIBLE
        it.bindWithModel(cardStyle?.topLeftBadge, bottomLeftModel)
      } else {
        it.visibility = View.GONE
      }
    }
  }

  /**
   * Rebuilds the row from scratch on every call; removeAllViews keeps a rebind from stacking new
   * buttons on old ones.
   */
  private fun setupButtons(buttons: List<ButtonModel>?) {
    buttonsRoot?.run {
      removeAllViews()

      if (buttons.isNullOrEmpty()) {
        visibility = View.GONE
        return@run
      }

      visibility = View.VISIBLE
      // The index links each view to buttonModels[index], which bind filled from the same list in
      // the same order.
      buttons.forEachIndexed { index, buttonModel ->
        val buttonWidget = Button(context).apply {
          id = View.generateViewId()
          setIconSize(this)
          widthInitialized = true
          bindButton(cardId = cardStyle?.defaultButton, this, index, buttonModel)
          // Gaining focus widens the focusable set to the neighbours. A loss is checked after a
          // post, once the focus move has settled, and if focus left the row entirely only the
          // first button stays focusable, so re-entering lands there.
          setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
              updateButtonFocus(index)
            } else {
              post {
                // If no button in the new layout has focus, restore the first button
                if (!hasButtonFocus()) {
                  focusFirstButtonOnly()
                }
              }
            }
          }
          setButtonPadding(this)
        }
        addView(buttonWidget, createButtonLayoutParams())
      }
      // Initial state: only the first button can take focus.
      focusFirstButtonOnly()
    }
  }

  /**
   * Only the first button gets the TTS description; bind calls this after setupButtons so that
   * child 0 is the newly built button.
   */
  private fun setupContentDescription(ttsModel: TTSModel?) {
    // Access buttons on a Root
    buttonsRoot?.let { layout ->
      // Access the first child
      layout.getChildAt(0)?.let { firstButton ->
        firstButton.setTtsDescription(ttsModel)
      }
    }
  }

  /**
   * A null imageModel leaves whatever the image view showed before.
   */
  private fun setupImage(model: OttHeroCardModel) {
    model.imageModel?.let { image?.bindImageModel(it) }
  }

  private fun setupSubheadings(subheadings: SubheadingsModel?) {
    subheadingsRoot?.bind(
      model = subheadings,
      badgeStyleKey = cardStyle?.badgeRatingSelector,
      styleKey = cardStyle?.badgeSelector,
      iconSize = cardStyle?.badgeCount
    )
  }

  /**
   * Shows the title image and sets its height from titleImageDimens; the title text view is not
   * touched here.
   */
  private fun setupTitleImage(titleImageModel: ImageModel) {
    titleImage?.run {
      titleImage?.bindImageModel(titleImageModel)
      val style: Space? = cardStyle?.titleImageDimens?.selectStyle(context)
      applyHeight(style)
      visibility = View.VISIBLE
      invalidate()
    }
  }

  /**
   * A title image with a URL takes precedence over the text title. Either way, the badge is then
   * constrained above the title layout and aligned with the image's start.
   */
  fun setupTitleArea(titleModel: TextModel?, titleImageModel: ImageModel?, textStyle: FontStyle?) {
    when {
      titleImageModel?.imageUrl != null -> setupTitleImage(titleImageModel)
      else -> setupTitleText(titleModel, textStyle)
    }
    setBadgeConstraints(titleLayout?.id, image?.id)
  }

  fun setupTitleText(model: TextModel?, textStyle: FontStyle?) {
    title?.run {
      setupText(this, model, textStyle)
    }
  }

  /**
   * Order matters: the style is resolved before setCardSize and applyStyles, buttonModels is
   * filled before setupButtons because bindButton reads it by index, and the content description
   * is set after the buttons exist.
   */
  override fun bind(
    cardId: String?,
    ottCardModel: OttHeroCardModel,
    onItemClickListener: (OttHeroCardModel) -> Unit,
    onItemFocusChangeListener: (OttHeroCardModel, Boolean) -> Unit,
    onOptionsClickListener: (OttHeroCardModel) -> Unit,
    shouldChangeButtonState: (OttHeroCardModel) -> Boolean
  ) {
    cardStyle = PromoHeroStyle.create(cardId, stylingManager)
    setCardSize(cardStyle)
    cardModel = ottCardModel
    applyStyles()
    buttonModels.clear()
    cardModel.buttons?.forEach {
      // A button whose selected.currentState is true shows its selected variant; a false or null
      // state shows the unselected one.
      buttonModels.add(if (it.selected?.currentState == true) it.selected else it.unselected)
    }
    this.onCardClickListener = onItemClickListener
    setupImage(cardModel)
    setupBadge(cardModel.bottomLeftBadge)
    setupTitleArea(cardModel.title, cardModel.titleImage, cardStyle?.title)
    setupText(description, cardModel.description, cardStyle?.subtitle)
    // A tag on the progress bar overrides cardId as the id passed to setupProgressBar.
    val itemProgressBarId = when {
      progressBar?.tag != null -> progressBar?.tag?.toString()
      else -> cardId
    }
    setupProgressBar(cardModel.progressBarModel, itemProgressBarId)
    setupSubheadings(cardModel.subheadings)
    setupButtons(cardModel.buttons)
    setupClickListener()
    // Only focus gain is handled: it moves focus to the first button, requests accessibility focus
    // if the card lacks it, and reports true to the caller.
    setOnFocusChangeListener { _, hasFocus ->
      if (hasFocus) {
        if (buttonsRoot?.getChildAt(0) != null) {
          buttonsRoot?.getChildAt(0)?.requestFocus()
        }
        if (!isAccessibilityFocused) {
          sendAccessibilityFocus()
        }
        onItemFocusChangeListener.invoke(cardModel, true)
      }
    }
    setupContentDescription(cardModel.ttsModel)
  }

  /**
   * Returns early when either id or the badge is missing; the badge's layout params must be
   * ConstraintLayout.LayoutParams for the cast to succeed.
   */
  fun setBadgeConstraints(titleLayoutId: Int?, imageId: Int?) {
    if (titleLayoutId == null || imageId == null) return
    val badgeView = badge ?: return
    val layoutParams = badgeView.layoutParams as ConstraintLayout.LayoutParams
    layoutParams.bottomToTop = titleLayoutId
    layoutParams.startToStart = imageId
    badgeView.layoutParams = layoutParams
  }

  /**
   * Only the tv variant of each spacing style is used. Padding for buttonsRoot comes from
   * buttonIconDimen, the same style setIconSize reads; each block is skipped when its style or
   * view is null.
   */
  fun applyStyles() {
    cardStyle?.buttonIconDimen?.tv?.run {
      buttonsRoot?.let { LayoutHelper.setPaddingDp(it, startSpace, topSpace, endSpace, bottomSpace) }
    }

    cardStyle?.titleDimenSpace?.tv?.run {
      title?.let { LayoutHelper.setPaddingDp(it, startSpace, topSpace, endSpace, bottomSpace) }
    }

    cardStyle?.titleImageDimens?.tv?.run {
      titleLayout?.let { LayoutHelper.setPaddingDp(it, startSpace, topSpace, endSpace, bottomSpace) }
    }

    cardStyle?.badgeDimenSpace?.tv?.run {
      badge?.let { LayoutHelper.setPaddingDp(it, startSpace, topSpace, endSpace, bottomSpace) }
    }

    cardStyle?.progressBarDimenSpace?.tv?.run {
      progressBar?.let { LayoutHelper.setPaddingDp(it, startSpace, topSpace, endSpace, bottomSpace) }
    }

    cardStyle?.descriptionDimenSpace?.tv?.run {
      description?.let { LayoutHelper.setPaddingDp(it, startSpace, topSpace, endSpace, bottomSpace) }
    }

    cardStyle?.subheadingsDimenSpace?.tv?.run {
      subheadingsRoot?.let { LayoutHelper.setPaddingDp(it, startSpace, topSpace, endSpace, bottomSpace) }
    }
  }

  /**
   * Default params wrap content and centre each button vertically; subclasses may override.
   */
  open fun createButtonLayoutParams(): LinearLayout.LayoutParams {
    return LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.WRAP_CONTENT,
      LinearLayout.LayoutParams.WRAP_CONTENT
    ).apply {
      gravity = Gravity.CENTER_VERTICAL
    }
  }

  fun hasButtonFocus(): Boolean {
    return buttonsRoot?.focusedChild != null
  }

  /**
   * With four buttons and focus on index 2, indices 1 to 3 stay focusable and 0 does not; with
   * focus on 0, only 0 and 1 stay focusable.
   */
  fun updateButtonFocus(focusedIndex: Int) {
    buttonsRoot?.run {
      children.forEachIndexed { index, child ->
        if (index >= focusedIndex - 1 && index <= focusedIndex + 1) {
          child.isFocusable = true
          child.isFocusableInTouchMode = true
        } else {
          child.isFocusable = false
          child.isFocusableInTouchMode = false
        }
      }
    }
  }

  fun focusFirstButtonOnly() {
    buttonsRoot?.run {
      children.forEachIndexed { index, child ->
        if (index == 0) {
          child.isFocusable = true
          child.isFocusableInTouchMode = true
        } else {
          child.isFocusable = false
          child.isFocusableInTouchMode = false
        }
      }
    }
  }

  /**
   * Shows the variant recorded in buttonModels, falling back to element. A null callback argument
   * toggles the button, while a non-null one is treated as a play route. The button then rebinds
   * itself so it shows the updated variant and gets a fresh callback.
   */
  fun bindButton(cardId: String?, button: Button, index: Int, element: ButtonModel) {
    button.setup(cardId, buttonModels[index] ?: element, {
      if (it == null) {
        handleButtonClick(index, element)
      } else {
        handlePlayClick(it)
      }
      bindButton(cardId, button, index, element)
    })
  }

  fun setupClickListener() {
    setOnClickListener { onCardClicked() }
  }

  private fun handleButtonClick(index: Int, buttonModel: ButtonModel) {
    updateButtonModel(index, buttonModel)
  }

  private fun handlePlayClick(navigationRoute: NavigationRouteModel?) {
    setOnPlayClick(navigationRoute)
  }

  private fun onCardClicked() {
    // Keep only the navigation route and end point of the metadata before notifying the click listener
    cardModel.metaData = OttMetaDataModel(
      navigationRoute = cardModel.ottMetaData?.navigationRoute,
      endpoint = cardModel.ottMetaData?.endpoint
    )
    onCardClickListener?.invoke(cardModel)
  }

  /**
   * The second block decides the final clickAction. If the button showed its unselected variant,
   * it switches to selected (or stays put when selected is null) and takes the unselected action;
   * otherwise it switches to unselected and takes the selected action. The listener is then
   * notified.
   */
  fun updateButtonModel(index: Int, buttonModel: ButtonModel) {
    if (primaryButtonModel == buttonModel.unselected && buttonModel.selected != null) {
      cardModel.clickAction =
        ClickAction.fromKey(buttonModel.unselected?.serverMetadata?.action)
    } else {
      cardModel.clickAction =
        ClickAction.fromKey(buttonModel.selected?.serverMetadata?.action)
    }
    if (buttonModels[index] == buttonModel.unselected) {
      buttonModels[index] = buttonModel.selected ?: buttonModels[index]
      cardModel.clickAction =
        ClickAction.fromKey(buttonModel.unselected?.serverMetadata?.action)
    } else {
      buttonModels[index] = buttonModel.unselected
      cardModel.clickAction =
        ClickAction.fromKey(buttonModel.selected?.serverMetadata?.action)
    }
    onCardClickListener?.invoke(cardModel)
  }
  /**
   * Shown only for a positive percentile, so a null model or a percentile of 0 hides the bar; a
   * null id falls back to "promo_hero".
   */
  fun setupProgressBar(progressBarModel: ProgressBarModel?, cardId: String?) {
    progressBar?.run {
      if (progressBarModel != null && progressBarModel.percentile > 0) {
        visibility = View.VISIBLE
        bind(tag = cardId ?: "promo_hero", progressModel = progressBarModel)
      } else {
        visibility = View.GONE
      }
    }
  }

  /**
   * The text goes through setTextOrHide, and the style is applied whatever the text is.
   */
  fun setupText(textView: Text?, model: TextModel?, textStyle: FontStyle?) {
    textView?.run {
      setTextOrHide(model?.text)
      applyTextStyle(textStyle)
    }
  }
}
