/*
 * Binds an OttHeroBottomButtonsCardModel into views that a subclass hands in, each of them
 * optional, using PromoHeroBottomButtonsStyle loaded by the swimlane's key. Subclasses hook in
 * through setCardSize, setButtonPadding and createButtonLayoutParams. bind calls setCardSize for
 * the card and the other two for each button it builds. The subheading badges and the buttons are
 * rebuilt from scratch on each bind, and focus on the card is passed on to the first button.
 */
package com.dravetec.components.card.ott

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.components.badge.Badge
import com.dravetec.components.button.Button
import com.dravetec.components.card.model.OttHeroBottomButtonsCardModel
import com.dravetec.components.card.model.PromoHeroBottomButtonsStyle
import com.dravetec.components.image.Image
import com.dravetec.components.progress_view.ProgressBar
import com.dravetec.components.text.Text

/**
 * Base of the hero cards with a row of buttons under the image: binds the image, the bottom left
 * badge, the title, the description, the subheadings (one badge each), the progress and one button
 * per button model into the views that each card hands in, styled by PromoHeroBottomButtonsStyle.
 */
abstract class OttHeroBottomButtonsCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseOttCardView<OttHeroBottomButtonsCardModel>(context, attrs, defStyleAttr) {

    abstract val root: View?
    abstract val buttonsRoot: LinearLayout?
    abstract val badge: Badge?
    abstract val subheadingsRoot: LinearLayout?
    abstract val image: Image?
    abstract val title: Text?
    abstract val description: Text?
    abstract val progressBar: ProgressBar?

    open fun setButtonPadding(button: Button) {}

    /**
     * Called with the loaded style before anything is bound; the style may be null.
     */
    open fun setCardSize(style: PromoHeroBottomButtonsStyle?) {}

    /**
     * Called once per button, so each button gets its own params object.
     */
    open fun createButtonLayoutParams(): LinearLayout.LayoutParams =
        LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply { gravity = Gravity.CENTER_VERTICAL }

    override fun bind(
        styleKey: String?,
        ottCardModel: OttHeroBottomButtonsCardModel,
        onItemClickListener: (OttHeroBottomButtonsCardModel) -> Unit,
        onItemFocusChangeListener: (OttHeroBottomButtonsCardModel, Boolean) -> Unit,
        onOptionsClickListener: (OttHeroBottomButtonsCardModel) -> Unit,
        shouldChangeButtonState: (OttHeroBottomButtonsCardModel) -> Boolean
    ) {
        val style = PromoHeroBottomButtonsStyle.load(styleKey, stylingManager)
        setCardSize(style)
        ottCardModel.imageModel?.let { image?.bindImageModel(it) }
        badge?.run {
            visibility = if (ottCardModel.bottomLeftBadge == null) View.GONE else View.VISIBLE
            bindWithModel(style?.topLeftBadge, ottCardModel.bottomLeftBadge)
        }
        title?.run {
            setTextOrHide(ottCardModel.title?.text)
            applyTextStyle(style?.title)
        }
        description?.run {
            setTextOrHide(ottCardModel.description?.text)
            applyTextStyle(style?.subtitle)
        }
        progressBar?.run {
            val progress = ottCardModel.progressBarModel
            // The bar shows only when a model is present, its percentile is above zero and the
            // visibility flag is not false; a percentile of 0 hides it just as a missing model
            // does. The style key is the bar's view tag first, then the swimlane key, then
            // "promo_hero_bottom_buttons".
            if (progress != null && progress.percentile > 0 && ottCardModel.isProgressBarVisible != false) {
                visibility = View.VISIBLE
                bind(tag?.toString() ?: styleKey ?: "promo_hero_bottom_buttons", progress)
            } else {
                visibility = View.GONE
            }
        }
        subheadingsRoot?.run {
            // Clearing first keeps badges from piling up when the card is bound again. An empty or
            // null list leaves no children, which hides the row.
            removeAllViews()
            ottCardModel.subheadings?.forEach { badgeModel ->
                addView(Badge(context).apply { bindWithModel(style?.badgeSelector, badgeModel) })
            }
            visibility = if (childCount == 0) View.GONE else View.VISIBLE
        }
        buttonsRoot?.run {
            removeAllViews()
            ottCardModel.buttons?.forEach { buttonModel ->
                val button = Button(context).apply {
                    id = View.generateViewId()
                    // The pressed button's route replaces the metadata route before the listener
                    // is told.
                    setup(style?.defaultButton, buttonModel, { route ->
                        ottCardModel.metaData?.navigationRoute = route
                        // The route is written into the model's metaData, so it stays there after
                        // the click. A null metaData drops the route, and the listener still runs.
                        onItemClickListener.invoke(ottCardModel)
                    })
                }
                setButtonPadding(button)
                addView(button, createButtonLayoutParams())
            }
            visibility = if (childCount == 0) View.GONE else View.VISIBLE
        }
        setOnClickListener { onItemClickListener.invoke(ottCardModel) }
        // On focus gain, focus is sent on to the first button and the listener is told true. On
        // focus loss, the listener is told false unless focus moved into the button row, so a
        // focused button keeps the card counted as focused.
        setOnFocusChangeListener { _, hasFocus ->
            // Focus on the card goes on to its first button, when there is one.
            if (hasFocus) buttonsRoot?.getChildAt(0)?.requestFocus()
            else if (buttonsRoot?.hasFocus() == true) return@setOnFocusChangeListener
            onItemFocusChangeListener.invoke(ottCardModel, hasFocus)
        }
    }
}
