/*
 * Binds an ImageCardModel into an inflated card layout with an image, a details block, three
 * corner badges, a progress bar and a more-options button. bind drives everything in a fixed
 * order: it first picks the details layout, then bindModel loads the card style and click route,
 * and later steps read the style keys and corner radius from that loaded style. The constraint
 * snapshot taken at construction lets a view that was laid out for RIGHT details go back to the
 * inflated layout on a later bind. Card and more-options clicks are forwarded to the
 * CardClickCallbacks passed to bind.
 */
package com.dravetec.components.card.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.dravetec.base.extensions.setTtsDescription
import com.dravetec.components.ComponentIds
import com.dravetec.components.badge.Badge
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.card.model.CardStyle
import com.dravetec.components.card.model.ImageCardDetailsModel
import com.dravetec.components.card.model.ImageCardModel
import com.dravetec.components.databinding.CardDetailsBadgeBinding
import com.dravetec.components.details.CardDetails
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.core.styling.model.entity.State
import com.dravetec.core.utils.CoreUtils
import com.dravetec.components.text.utils.LayoutHelper

/**
 * Card that shows an image with optional details, badges, progress bar and more-options button.
 */
public class ImageCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseCardView2<ImageCardModel>(context, attrs, defStyleAttr) {

    /**
     * Loaded in bindModel and read by updateProgress, updateBadge and applyCornerRadius, so it
     * must be set before they run.
     */
    private var cardStyle: CardStyle? = null
    private var clickRoute: NavigationRouteModel? = null

    /**
     * Declared before defaultConstraints because that initializer reads binding.root, and
     * properties initialize in order.
     */
    private val binding = CardDetailsBadgeBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Snapshot of the layout as inflated, taken before any rewrite, used by bind to undo
     * setupDetailsPosition.
     */
    private val defaultConstraints = ConstraintSet().apply { clone(binding.root as ConstraintLayout) }

    public interface ImageCardCallbacks

    public fun setImageCardCallbacks(imageCardCallbacks: ImageCardCallbacks) {
    }

    // No callbacks are ever registered, so this always yields null.
    @Suppress("detekt.UnusedParameter")
    private fun resolveCallbacks(imageCardView: ImageCardView): ImageCardCallbacks? = null

    private fun onCardClick(callbacks: CardClickCallbacks<ImageCardModel>, model: ImageCardModel, cardView: ImageCardView, clickedView: View?) {
        // Writes back the route captured by the latest bindModel, so the listener receives the
        // route the card had when it was bound.
        model.metaData?.route = cardView.clickRoute
        callbacks.onCardClickListener(model)
    }

    private fun onModalOptionsClick(callbacks: CardClickCallbacks<ImageCardModel>, model: ImageCardModel, clickedView: View?) {
        callbacks.onModalOptionsClickListener(model)
    }

    private fun setupBG(imageCardModel: ImageCardModel) {
        imageCardModel.imageModel?.let { imageModel ->
            binding.image.bindImageModel(imageModel)
        }
    }

    /**
     * The radius comes from the badge-subhead style's normal state. If there is no style or no
     * state, nothing is changed. A state without a corner radius gives 0f, which squares the
     * corners.
     */
    public fun applyCornerRadius() {
        cardStyle?.badgeSubheadStyle?.normal?.let { state ->
            val radius = state.scaleToPixels() ?: 0f

            binding.image.setCornerRadius(radius)
        }
    }

    @Suppress("LongMethod")
    private fun setupDetailsPosition(binding: CardDetailsBadgeBinding) {
        (binding.root as ConstraintLayout).also {
            // Cloning the live layout keeps every constraint not touched below.
            val set = ConstraintSet()
            set.clone(it)
            // The guideline sits at 34% of the parent width, so on a 300 px wide card it lands at
            // 102 px.
            set.setGuidelinePercent(
                ComponentIds.detailsGuideline,
                0.34f,
            )

            // Old START, TOP and BOTTOM links are cleared first so the new links below replace
            // them rather than competing with them.
            set.clear(ComponentIds.detailsView, ConstraintSet.START)
            set.clear(ComponentIds.detailsView, ConstraintSet.TOP)
            set.clear(ComponentIds.detailsView, ConstraintSet.BOTTOM)

            set.connect(
                ComponentIds.detailsView,
                ConstraintSet.TOP,
                ComponentIds.detailsGuideline,
                ConstraintSet.TOP,
                0,
            )

            // The details start 16 dp past the guideline's end. The dp value is converted to
            // pixels for the current screen density.
            set.connect(
                ComponentIds.detailsView,
                ConstraintSet.START,
                ComponentIds.detailsGuideline,
                ConstraintSet.END,
                CoreUtils.dpToPx(
                    16f,
                    context.resources,
                ).toInt(),
            )

            set.connect(
                ComponentIds.detailsGuideline,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START,
                0,
            )
            set.connect(
                ComponentIds.detailsGuideline,
                ConstraintSet.END,
                ComponentIds.detailsView,
                ConstraintSet.START,
                0,
            )

            set.applyTo(it)
        }
    }

    /**
     * Returns null when the state has no corner radius. Otherwise toInt drops the fraction before
     * the dp to pixel conversion, so a radius of 8.7 becomes 8 dp.
     */
    public fun State.scaleToPixels(): Float? =
        cornerRadius?.toInt()?.let { radius ->
            LayoutHelper.dpToPx(radius, context).toFloat()
        }

    /**
     * Sets the two fields that the click handler and the styled steps of bind depend on.
     */
    public fun bindModel(
        pageId: String?,
        model: ImageCardModel,
    ) {
        clickRoute = model.metaData?.route
        cardStyle = CardStyle.load(pageId, CardStyle.CardType.IMAGE_CARD, stylingManager)
    }

    @Suppress("detekt.LongParameterList")
    override fun bind(
        pageId: String?,
        model: ImageCardModel,
        callbacks: CardClickCallbacks<ImageCardModel>,
    ) {
        // Only RIGHT rewrites the constraints; other positions restore the inflated layout.
        // This happens before any content is bound.
        if (model.imageCardDetailsModel?.position == ImageCardDetailsModel.Position.RIGHT) {
            setupDetailsPosition(binding)
        } else {
            defaultConstraints.applyTo(binding.root as ConstraintLayout)
        }
        // Must run before the steps below, which read cardStyle.
        bindModel(pageId, model)
        updateDetails(binding.cardDetails, model.imageCardDetailsModel, pageId)
        updateProgress(model.progressBarModel, cardStyle?.progressStyleKey)

        setupBG(imageCardModel = model)

        updateBadge(binding.primaryBadge, model.topLeftBadgeModel, cardStyle?.topLeftBadgeStyleKey)
        updateBadge(binding.secondaryBadge, model.bottomLeftBadgeModel, cardStyle?.bottomLeftBadgeStyleKey)
        updateBadge(binding.badge, model.bottomRightBadgeModel, cardStyle?.bottomRightBadgeStyleKey)

        setOnClickListener { onCardClick(callbacks, model, this, it) }
        setupMoreButton(model, callbacks)

        // Runs after bindModel so it uses the freshly loaded style, not one from an earlier bind.
        applyCornerRadius()

        setTtsDescription(model.ttsModel)
    }

    public fun updateBadge(
        badge: Badge,
        badgeModel: BadgeModel?,
        styleKey: String?,
    ) {
        badge.visibility = if (badgeModel != null) VISIBLE else GONE
        badgeModel?.let {
            // When the card style has no key for this badge, the generic "badge" key is used.
            badge.bindWithModel(styleKey ?: "badge", it)
        }
    }

    public fun updateDetails(
        cardDetails: CardDetails,
        imageCardDetailsModel: ImageCardDetailsModel?,
        id: String?,
    ) {
        cardDetails.visibility = if (imageCardDetailsModel != null) VISIBLE else GONE
        imageCardDetailsModel?.let {
            // The callbacks provider handed to the details view always yields null.
            cardDetails.setup(id, imageCardDetailsModel) { resolveCallbacks(this@ImageCardView) }
        }
    }

    public fun setupMoreButton(
        it: ImageCardModel,
        callbacks: CardClickCallbacks<ImageCardModel>,
    ) {
        with(binding.imageView) {
            // The button shows only when the model has a list of options. Its listener is replaced
            // on every bind, so it never keeps a model from an earlier bind.
            if (it.listModel == null) {
                visibility = GONE
            } else {
                visibility = VISIBLE
                setOnClickListener { clickedView -> onModalOptionsClick(callbacks, it, clickedView) }
            }
        }
    }

    public fun updateProgress(
        progressBarModel: ProgressBarModel?,
        progressStyleKey: String?,
    ) {
        // A progress of zero or less hides the bar just like a missing model does.
        if (progressBarModel != null && progressBarModel.percentile > 0.0) {
            binding.progressBar.visibility = VISIBLE
            binding.progressBar.bind(progressStyleKey, progressBarModel)
        } else {
            binding.progressBar.visibility = GONE
        }
    }
}
