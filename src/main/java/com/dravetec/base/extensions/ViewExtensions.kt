package com.dravetec.base.extensions

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.util.StateSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import com.dravetec.base.common.TTSModel
import com.dravetec.base.common.drawable.GradientStrokeDrawable
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.text.utils.LayoutHelper
import com.dravetec.core.extensions.hasLeanbackFeature
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.styling.model.entity.Gradient
import com.dravetec.core.styling.model.entity.SelectorStyle
import com.dravetec.core.styling.model.entity.Shadow
import com.dravetec.core.styling.model.entity.Space
import com.dravetec.core.styling.model.entity.State
import com.dravetec.core.utils.AppLogger
import com.dravetec.core.utils.CoreUtils
import com.dravetec.core.utils.ExternalViewLauncher

/**
 *  Returns the [ConstraintLayout.LayoutParams] a card of this type is laid out with.
 */
val BaseListComponent.CardType.createCardLayoutParams: ViewGroup.LayoutParams
    get() = when (this) {
        BaseListComponent.CardType.HeroCard,
        BaseListComponent.CardType.ThumbCard,
        BaseListComponent.CardType.OptionsCard,
        BaseListComponent.CardType.SpotlightCard,
        BaseListComponent.CardType.CarouselCard,
        BaseListComponent.CardType.GenreCard,
        BaseListComponent.CardType.ProviderCard,
        BaseListComponent.CardType.ImageCard,
        BaseListComponent.CardType.PromoHeroCard,
        BaseListComponent.CardType.FilmHeroDetailCard,
        BaseListComponent.CardType.FeatureCard,
        BaseListComponent.CardType.ScheduleCard,
        BaseListComponent.CardType.SquareCard,
        BaseListComponent.CardType.SectionCard,
        BaseListComponent.CardType.InfoCard,
        BaseListComponent.CardType.CircleCard,
        BaseListComponent.CardType.ImageCard,
        BaseListComponent.CardType.LiveEpgCard,
        BaseListComponent.CardType.SubheadingsCard,
        BaseListComponent.CardType.PosterCard,
        BaseListComponent.CardType.PurchaseCard,
        BaseListComponent.CardType.EyeBrowCard,
        BaseListComponent.CardType.ExtendedDescriptionCard,
        BaseListComponent.CardType.ReviewTextCard,
        BaseListComponent.CardType.CreditCard,
        BaseListComponent.CardType.AboutCard,
        BaseListComponent.CardType.SubscriptionCard,
        BaseListComponent.CardType.DownloadsCard,
        BaseListComponent.CardType.NotificationCard,
        -> ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
        )

        is BaseListComponent.CardType.TextCard -> {
            // With overrideWidth the text card spans the parent width; otherwise it shrinks to its
            // content.
            if (overrideWidth) {
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                )
            } else {
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                )
            }
        }

        is BaseListComponent.CardType.InfoDetailCard,
        BaseListComponent.CardType.GuideCard,
        -> ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT,
        )

        else -> ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
        )
    }

/**
 * Builds an array of corner radii for drawable shapes.
 * Each corner takes pairs (x, y) -> here x = y = value.
 */
fun buildCornerRadii(
    cornerRadius: Float?,
    cornerLeftTop: Boolean?,
    cornerRightTop: Boolean?,
    cornerRightBottom: Boolean?,
    cornerLeftBottom: Boolean?,
): FloatArray? {
    // A null radius becomes 0, so even corners that are not squared get a radius of 0.
    val r = cornerRadius ?: 0f
    // A null result only when all four flags are null tells callers to use the single cornerRadius
    // instead. Any non-null flag yields an 8-value array.
    return if (cornerLeftTop == null &&
        cornerRightTop == null &&
        cornerRightBottom == null &&
        cornerLeftBottom == null
    ) {
        null
    } else {
        // Only an explicit false squares a corner; a null flag in a mixed set still counts as
        // rounded. Example: radius 8f, cornerLeftTop = false and the rest null gives [0, 0, 8, 8,
        // 8, 8, 8, 8].
        floatArrayOf(
            if (cornerLeftTop == false) 0f else r, // left top x
            if (cornerLeftTop == false) 0f else r, // left top y
            if (cornerRightTop == false) 0f else r, // right top x
            if (cornerRightTop == false) 0f else r, // right top y
            if (cornerRightBottom == false) 0f else r, // right bottom x
            if (cornerRightBottom == false) 0f else r, // right bottom y
            if (cornerLeftBottom == false) 0f else r, // left bottom x
            if (cornerLeftBottom == false) 0f else r, // left bottom y
        )
    }
}

fun Dimensions.selectStyle(context: Context): Space? {
    val hasLeanbackFeature = context.packageManager.hasLeanbackFeature()
    val isTablet = ExternalViewLauncher.isTablet(context)
    val isLandscape = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    // A leanback device always gets the tv entry, whatever its size or orientation. Landscape only
    // matters on tablets, so a phone in landscape still gets mobile.
    return if (hasLeanbackFeature) {
        // There is no fallback: if the chosen entry is null, the result is null even when other
        // entries are set.
        this.tv
    } else if (isLandscape && isTablet) {
        this.tabletLandscape
    } else if (isTablet) {
        this.tablet
    } else {
        this.mobile
    }
}

fun Space.resolveDimension(context: Context): Int {
    return when {
        // Height is in dp when positive. -1 maps to MATCH_PARENT, and 0 or any other negative
        // value maps to WRAP_CONTENT. Width is not consulted.
        this.height > 0 -> LayoutHelper.dpToPx(this.height, context)
        this.height == -1 -> ConstraintLayout.LayoutParams.MATCH_PARENT
        else -> ConstraintLayout.LayoutParams.WRAP_CONTENT
    }
}

/**
 * Hides all direct child views except the specified [view].
 *
 * @param view The child view that should remain visible. All other children will be hidden.
 */
fun ViewGroup.hideOtherChildren(view: View) {
    // Children are matched by id, not by identity, so every child that shares view's id stays
    // visible. If view has no id, every child without an id also stays visible.
    children.forEach { child ->
        child.visibility = if (child.id == view.id) View.VISIBLE else View.GONE
    }
}

fun Context.isRtl(): Boolean {
    return resources.configuration.layoutDirection ==
        View.LAYOUT_DIRECTION_RTL
}

/**
 * Checks if the current view is laid out in Right-To-Left (RTL) mode.
 *
 * @return `true` if the layout direction is RTL; `false` otherwise.
 *
 * This is a convenience extension to simplify layout logic based on language direction.
 */
fun View.isViewRtl(): Boolean {
    // This reads the configuration's layout direction, not this view's resolved direction, so a
    // per-view layoutDirection setting has no effect here.
    return context.isRtl()
}

/**
 * Removes all views currently referenced by this [Flow] from its parent layout.
 *
 * @receiver The [Flow] whose referenced views should be removed.
 */
fun Flow.removeReferencedViews() {
    val view = parent as? ViewGroup
    // toList() takes a snapshot of the matching children first, so removeView does not change the
    // child sequence while it is being walked. A Flow with no ViewGroup parent removes nothing.
    view?.children?.filter { containsId(it.id) }?.toList()?.forEach { view?.removeView(it) }
}

/**
 * Sets a text-to-speech (TTS) accessibility description on this View.
 * Does nothing when the view is null.
 *
 * @param model The [TTSModel] containing the speech text to be used.
 */
fun View?.setTtsDescription(model: TTSModel?) {
    this?.contentDescription = model?.speechText
}

/**
 * Sets this TextView's visibility based on whether the input text is null or empty.
 *
 * - If the text is `null` or empty, the view is hidden with `View.GONE`.
 * - If the text is valid, the view is shown and the text is set.
 *
 * @param text The string value to display, or null/empty to hide.
 */
fun TextView.setTextOrHide(text: String?) {
    // Hiding leaves the previous text in place; it is not cleared.
    if (text.isNullOrEmpty()) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
        this.text = text
    }
}

/**
 * Builds a [GradientDrawable] based on the [State] configuration from a style definition.
 *
 * @param view The view used to resolve fallback values like solid color.
 * @return A configured [GradientDrawable] with shape, corner radius, stroke, and color.
 */
fun State.buildShapeDrawable(view: View): GradientDrawable {
    // With no background in the state, the fill comes from the view's solidColor.
    val bgColor = background ?: view.solidColor
    val strokeW = strokeWidth ?: 0f
    val strokeC = strokeColor ?: Color.TRANSPARENT
    // An absent shape gives a rectangle.
    val shapeType = shape?.toShapeType() ?: GradientDrawable.RECTANGLE
    val cornerRad = cornerRadius ?: 0f

    return createDrawable(
        color = bgColor,
        strokeWidth = strokeW,
        strokeColor = strokeC,
        shape = shapeType,
        cornerRadius = cornerRad,
        cornerRadii = buildCornerRadii(
            cornerRadius,
            cornerLeftTop,
            cornerRightTop,
            cornerRightBottom,
            cornerLeftBottom,
        ),
    )
}

/**
 * Sets a [StateListDrawable] as the view's background based on the provided [SelectorStyle].
 *
 * This sets different drawable shapes depending on the view's state:
 * - Normal
 * - Active
 * - Focused
 * - Pressed
 *
 * Each [State] in the style maps to a [GradientDrawable] built using `buildShapeDrawable`.
 *
 * @param selectorStyle The style object containing state configurations.
 */
fun View.setSelectorBackground(selectorStyle: SelectorStyle) {
    // Each state is built on its own against this view, so a state with no background takes the
    // view's solidColor. A null state adds no entry.
    val normalDrawable = selectorStyle.normal?.buildShapeDrawable(this)
    val activeDrawable = selectorStyle.active?.buildShapeDrawable(this)
    val focusedDrawable = selectorStyle.focused?.buildShapeDrawable(this)
    val pressedDrawable = selectorStyle.pressed?.buildShapeDrawable(this)

    val defaultDrawable = StateListDrawable().apply {
        activeDrawable?.let { addState(intArrayOf(android.R.attr.state_active), it) }
        focusedDrawable?.let { addState(intArrayOf(android.R.attr.state_focused), it) }
        pressedDrawable?.let { addState(intArrayOf(android.R.attr.state_pressed), it) }
        normalDrawable?.let { addState(StateSet.WILD_CARD, it) }
    }

    background = defaultDrawable
}

/**
 * Sets a rounded background with a solid fill color and optional corner styling.
 *
 * This is a simplified version of `setStyledBackground()` without stroke or gradient support.
 *
 * @param color Fill color. Falls back to the view's current solid color when null.
 * @param cornerRadius Optional corner radius for all corners (defaults to 0).
 * @param shape Optional shape type (defaults to 0 = rectangle).
 * @param cornerLeftTop Whether to round the top-left corner (default = true).
 * @param cornerRightTop Whether to round the top-right corner (default = true).
 * @param cornerRightBottom Whether to round the bottom-right corner (default = true).
 * @param cornerLeftBottom Whether to round the bottom-left corner (default = true).
 *
 * Note: This uses [createDrawable] internally and is suitable for
 * flat colored backgrounds without strokes or gradients.
 */
@Suppress("MagicNumber")
fun View.setRoundedBackground(
    color: Int?,
    cornerRadius: Float? = 0f,
    shape: Int? = null,
    cornerLeftTop: Boolean? = true,
    cornerRightTop: Boolean? = true,
    cornerRightBottom: Boolean? = true,
    cornerLeftBottom: Boolean? = true,
) {
    // Because the corner flags default to true, buildCornerRadii returns an array and the
    // per-corner path is used unless all four flags are passed as null. Stroke width 0 means no
    // visible stroke.
    background = createDrawable(
        color ?: solidColor,
        0f,
        0,
        shape ?: 0,
        cornerRadius ?: 0f,
        cornerRadii = buildCornerRadii(
            cornerRadius,
            cornerLeftTop,
            cornerRightTop,
            cornerRightBottom,
            cornerLeftBottom,
        ),
    )
}

/**
 * Sets a styled background with either a solid shape or a [GradientStrokeDrawable],
 * with optional corner radii and stroke.
 *
 * @param color Optional solid fill color. Ignored if [gradient] is provided.
 * @param cornerRadius Corner radius applied to all corners unless overridden per-corner.
 * @param shape GradientDrawable shape type (rectangle, oval, etc.).
 * @param strokeWidth Optional stroke width in pixels.
 * @param strokeColor Optional stroke color.
 * @param cornerLeftTop Whether to round the top-left corner.
 * @param cornerRightTop Whether to round the top-right corner.
 * @param cornerRightBottom Whether to round the bottom-right corner.
 * @param cornerLeftBottom Whether to round the bottom-left corner.
 * @param gradient Optional gradient configuration (used if present).
 * @param shadow Optional shadow passed to the gradient drawable.
 */
@Suppress("MagicNumber")
fun View.setStyledBackground(
    color: Int?,
    cornerRadius: Float? = 0f,
    shape: Int? = null,
    strokeWidth: Float?,
    strokeColor: Int?,
    cornerLeftTop: Boolean? = true,
    cornerRightTop: Boolean? = true,
    cornerRightBottom: Boolean? = true,
    cornerLeftBottom: Boolean? = true,
    gradient: Gradient? = null,
    shadow: Shadow? = null,
) {
    val cornerRadii = buildCornerRadii(
        cornerRadius,
        cornerLeftTop,
        cornerRightTop,
        cornerRightBottom,
        cornerLeftBottom,
    )
    background = if (gradient == null) {
        // A null color becomes transparent here, whereas setRoundedBackground falls back to the
        // view's solidColor. The shadow is used only on the gradient path.
        createDrawable(
            color ?: Color.TRANSPARENT,
            strokeWidth ?: 0f,
            strokeColor ?: Color.TRANSPARENT,
            shape ?: 0,
            cornerRadius ?: 0f,
            cornerRadii = cornerRadii,
        )
    } else {
        // With a gradient, color, shape and strokeColor are ignored; only strokeWidth, the radii
        // and the shadow reach GradientStrokeDrawable.
        GradientStrokeDrawable(strokeWidth ?: 0f, gradient, cornerRadii, shadow)
    }
}

/**
 * Sets an outlined background with configurable stroke.
 *
 * This is similar to `setStyledBackground()` but fills with the view's current solid color.
 *
 * @param strokeWidth Stroke width in pixels.
 * @param strokeColor Stroke color.
 * @param cornerRadius Radius applied to all corners unless overridden per-corner.
 * @param shape Optional GradientDrawable shape (rectangle by default).
 * @param cornerLeftTop Whether to round the top-left corner.
 * @param cornerRightTop Whether to round the top-right corner.
 * @param cornerRightBottom Whether to round the bottom-right corner.
 * @param cornerLeftBottom Whether to round the bottom-left corner.
 * @param gradient Optional gradient to override the fill (ignores solid color if set).
 * @param shadow Optional shadow passed to the gradient drawable.
 */
@Suppress("MagicNumber")
fun View.setOutlinedBackground(
    strokeWidth: Float?,
    strokeColor: Int?,
    cornerRadius: Float? = 0f,
    shape: Int? = null,
    cornerLeftTop: Boolean? = true,
    cornerRightTop: Boolean? = true,
    cornerRightBottom: Boolean? = true,
    cornerLeftBottom: Boolean? = true,
    gradient: Gradient? = null,
    shadow: Shadow? = null,
) {
    val cornerRadii = buildCornerRadii(
        cornerRadius,
        cornerLeftTop,
        cornerRightTop,
        cornerRightBottom,
        cornerLeftBottom,
    )
    background = if (gradient == null) {
        // The fill is always the view's current solidColor; there is no color parameter.
        createDrawable(
            solidColor,
            strokeWidth ?: 0f,
            strokeColor ?: Color.TRANSPARENT,
            shape ?: 0,
            cornerRadius ?: 0f,
            cornerRadii = cornerRadii,
        )
    } else {
        GradientStrokeDrawable(strokeWidth ?: 0f, gradient, cornerRadii, shadow)
    }
}

/**
 * Applies a three-color linear gradient background to the view.
 *
 * @param startColor The color at the beginning of the gradient.
 * @param centerColor The color at the middle of the gradient.
 * @param endColor The color at the end of the gradient.
 * @param orientation The direction of the gradient (default is top to bottom).
 */
fun View.setThreeColorGradient(
    startColor: Int,
    centerColor: Int,
    endColor: Int,
    orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.TOP_BOTTOM,
) {
    val colors = intArrayOf(startColor, centerColor, endColor)
    background = GradientDrawable(orientation, colors)
}

/**
 * Applies a two-color linear gradient background to the view.
 *
 * @param startColor The starting color of the gradient.
 * @param endColor The ending color of the gradient.
 * @param orientation The direction of the gradient (e.g., TOP_BOTTOM, LEFT_RIGHT).
 */
fun View.setTwoColorGradient(
    startColor: Int,
    endColor: Int,
    orientation: GradientDrawable.Orientation,
) {
    val colors = intArrayOf(startColor, endColor)
    background = GradientDrawable(orientation, colors)
}

/**
 * Sets a dynamic background using [GradientDrawable] based on [Gradient] configuration.
 *
 * Supports linear gradients with optional stroke and per-corner radius customization.
 * If any corner flag is provided, per-corner radii take precedence over a single [cornerRadius].
 *
 * @param gradient The [Gradient] object with start, center, end colors, and orientation.
 * @param cornerRadius The radius to be applied to the corners.
 * @param shape The shape type of the drawable (rectangle, oval, etc.).
 * @param strokeWidth The width of the stroke border in pixels.
 * @param strokeColor The stroke color.
 * @param cornerLeftTop Whether to apply radius to the top-left corner.
 * @param cornerRightTop Whether to apply radius to the top-right corner.
 * @param cornerRightBottom Whether to apply radius to the bottom-right corner.
 * @param cornerLeftBottom Whether to apply radius to the bottom-left corner.
 */
fun View.setGradientStyleBackground(
    gradient: Gradient?,
    cornerRadius: Float?,
    shape: Int?,
    strokeWidth: Float?,
    strokeColor: Int?,
    cornerLeftTop: Boolean?,
    cornerRightTop: Boolean?,
    cornerRightBottom: Boolean?,
    cornerLeftBottom: Boolean?,
) {
    val cornersRadiusCondenser = buildCornerRadii(
        cornerRadius,
        cornerLeftTop,
        cornerRightTop,
        cornerRightBottom,
        cornerLeftBottom,
    )

    val gradientDrawable = GradientDrawable().apply {
        val gradientColors = arrayOf(
            gradient?.start,
            gradient?.center,
            gradient?.end,
        )
        // Null colors are dropped, so a gradient with no center becomes a two-color start-to-end
        // gradient. With a single color it becomes a solid fill, and with none the fill is unset.
        val validColors = gradientColors.filterNotNull()
        if (validColors.size >= 2) {
            colors = validColors.toIntArray()
        } else {
            validColors.firstOrNull()?.let { setColor(it) }
        }
        setOrientation(gradient?.orientation ?: GradientDrawable.Orientation.TL_BR)
        this.shape = shape ?: GradientDrawable.RECTANGLE
        // Per-corner radii replace the single radius only when at least one corner flag is given.
        if (cornersRadiusCondenser == null) {
            this.cornerRadius = cornerRadius ?: 0f
        } else {
            this.cornerRadii = cornersRadiusCondenser
        }
        // The stroke width is truncated, so 1.9f draws a 1-pixel stroke.
        setStroke(strokeWidth?.toInt() ?: 0, strokeColor ?: Color.TRANSPARENT)
    }

    background = gradientDrawable
}

/**
 * Applies margins to a view based on screen size and style.
 *
 * It picks the [Space] matching the device from the provided [Dimensions] object
 * and applies the corresponding margins, taking the RTL layout of the view into account.
 *
 * - If the view is laid out in RTL, start/end margins are swapped.
 * - Applies the margins only if a [Space] was resolved.
 *
 * Internally calls `applyMargins(Space)` which uses [LayoutHelper.setConstraintMargins].
 *
 * @param dimensions The responsive dimension container containing TV, tablet, and mobile [Space] values.
 */
fun View.applyResponsiveMargins(dimensions: Dimensions?) {
    dimensions?.selectStyle(this.context)?.let {
        applyMargins(it)
    }
}

fun View.applyMargins(space: Space?) {
    if (space != null) {
        // In RTL the configured start and end values trade places before they are handed to
        // setConstraintMargins; top and bottom are never swapped.
        val startSpace = if (isViewRtl()) space.endSpace else space.startSpace
        val endSpace = if (isViewRtl()) space.startSpace else space.endSpace
        LayoutHelper.setConstraintMargins(
            this,
            startSpace,
            space.topSpace,
            endSpace,
            space.bottomSpace,
        )
    }
}

/**
 * Sets the inner padding for a view based on the current screen size and orientation.
 *
 * ### Behavior:
 * - On **TVs**, the `tv` padding is applied.
 * - On **tablets** in **landscape** mode, the `tabletLandscape` padding is applied.
 * - On **tablets** in **portrait** mode, the `tablet` padding is applied.
 * - On **mobile devices**, the `mobile` padding is applied by default.
 * - If [dimensions] is null, the padding is left unchanged.
 *
 * ### Padding Mapping (from [Space] to [setPaddingRelative]):
 * - `startSpace`  `start` padding
 * - `topSpace`    `top` padding
 * - `endSpace`    `end` padding
 * - `bottomSpace` `bottom` padding
 *
 * @param dimensions The [Dimensions] object containing responsive `Space` configurations
 * for TV, tablet (portrait/landscape), and mobile.
 */
fun View.applyResponsivePadding(dimensions: Dimensions?) {
    // A null Dimensions leaves padding untouched, but a device entry that resolves to null still
    // reaches setPaddingRelative below and resets all four sides to 0. applyResponsiveMargins
    // instead skips the call entirely in that case.
    if (dimensions == null) return
    // This is `let`, not `?.let`, so `it` may be null here; every side then falls back to 0.
    dimensions.selectStyle(this.context).let {
        // Relative padding already follows the layout direction, so no manual start/end swap is
        // needed here, unlike applyMargins.
        setPaddingRelative(
            CoreUtils.dpToPx(it?.startSpace?.toFloat() ?: 0f, this.resources).toInt(),
            CoreUtils.dpToPx(it?.topSpace?.toFloat() ?: 0f, this.resources).toInt(),
            CoreUtils.dpToPx(it?.endSpace?.toFloat() ?: 0f, this.resources).toInt(),
            CoreUtils.dpToPx(it?.bottomSpace?.toFloat() ?: 0f, this.resources).toInt(),
        )
    }
}

/**
 * Applies consistent padding to a view using values from a [Space] object.
 *
 * This extension replaces all current padding on the view with the values specified in [space]:
 *
 * ### Padding Mapping (from [Space] to [setPaddingRelative]):
 * - `startSpace`  `start` padding
 * - `topSpace`    `top` padding
 * - `endSpace`    `end` padding
 * - `bottomSpace` `bottom` padding
 *
 * @param space A [Space] object containing the desired padding values. A null space is treated as zero.
 */
fun View.applyPadding(space: Space?) {
    // A null space sets all four sides to 0 and replaces any existing padding. Each value is
    // converted from dp and then truncated toward zero by toInt().
    setPaddingRelative(
        CoreUtils.dpToPx(space?.startSpace?.toFloat() ?: 0f, this.resources).toInt(),
        CoreUtils.dpToPx(space?.topSpace?.toFloat() ?: 0f, this.resources).toInt(),
        CoreUtils.dpToPx(space?.endSpace?.toFloat() ?: 0f, this.resources).toInt(),
        CoreUtils.dpToPx(space?.bottomSpace?.toFloat() ?: 0f, this.resources).toInt(),
    )
}

/**
 * Sets a stroked rectangle background whose top, right and bottom edges are pushed
 * outside the view's bounds, so only the left edge of the stroke remains visible.
 *
 * @param strokeWidth The width of the stroke in pixels. If null, a width of 0 is used.
 * @param strokeColor The color of the stroke. If null, defaults to white (`Color.WHITE`).
 */
fun View.setInsetStroke(strokeWidth: Float?, strokeColor: Int?) {
    val background = LayerDrawable(
        arrayOf<Drawable>(
            GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setStroke(
                    strokeWidth?.toInt() ?: 0,
                    strokeColor ?: Color.WHITE,
                )
            },
        ),
    )
    // The inset is one pixel more than the stroke width, so the top, right and bottom strokes are
    // pushed fully past the view's edges and only the left stroke remains inside. Example:
    // strokeWidth 2.7f truncates to 2, giving an inset of -3 on those three sides.
    val inset = -(strokeWidth?.toInt() ?: 0) - 1
    background.setLayerInset(0, 0, inset, inset, inset)
    this.background = background
}

/**
 * Applies the width and height from a [Space] object to the current view's layout parameters.
 *
 * The dimensions are converted from dp to pixels using [LayoutHelper.dpToPx].
 * If either width or height is 0, a log message is written instead.
 *
 * @param space A [Space] object containing `width` and `height` values in dp.
 */
fun View.applySize(space: Space?) {
    // layoutParams must already exist on the view. They are changed in place.
    space?.let {
        this.layoutParams.apply {
            // A width or height of 0 keeps the current value and only logs. Every other value,
            // including -1, goes through dpToPx; the MATCH_PARENT sentinel that resolveDimension
            // handles gets no special case here.
            if (it.width != 0) {
                width = LayoutHelper.dpToPx(it.width, context)
            } else {
                AppLogger.info(ViewGroup.LayoutParams::class.java.simpleName, "width = 0, check if it is set in styles.json")
            }
            if (it.height != 0) {
                height = LayoutHelper.dpToPx(it.height, context)
            } else {
                AppLogger.info(ViewGroup.LayoutParams::class.java.simpleName, "height = 0, check if it is set in styles.json")
            }
        }
    }
}

/**
 * Sets a background made of a [GradientStrokeDrawable] inside a [LayerDrawable].
 *
 * ### Behavior:
 * - The left, top and right edges of the layer are moved outward by [strokeWidth];
 *   the bottom edge stays at the view's bounds.
 * - All corner radii are 0.
 *
 * @param strokeWidth The width of the stroke in pixels.
 * @param gradient An optional [Gradient] configuration for the drawable.
 *                 If not provided, a fallback gradient with transparent colors is used.
 */
fun View.setInsetBackground(strokeWidth: Float, gradient: Gradient?) {
    val layerDrawable = LayerDrawable(
        arrayOf(
            GradientStrokeDrawable(
                strokeWidth = strokeWidth,
                gradient = gradient ?: Gradient(Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, GradientDrawable.Orientation.LEFT_RIGHT),
                cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f),
                shadowStyle = null,
            ),
        ),
    )
    val inset = -strokeWidth.toInt()
    // The left, top and right sides of the layer extend strokeWidth pixels past the view, and the
    // bottom stays flush. Example: 4f gives an inset of -4.
    layerDrawable.setLayerInset(0, inset, inset, inset, 0)
    background = layerDrawable
}

/**
 * Sets a background drawable filled with the view's solid color and a stroke,
 * inset on the left, top and right sides.
 *
 * @receiver The [View] to which the background will be applied.
 * @param insetSize The inset value (in pixels) applied to the left, top and right of the drawable.
 * @param strokeWidth The width of the stroke.
 * @param strokeColor The color of the stroke.
 *
 * @see setInsetStroke for a stroke-only layered background.
 * @see setInsetBackground for a layered background with a gradient.
 */
fun View.setInsetColorBackground(insetSize: Int?, strokeWidth: Float?, strokeColor: Int?) {
    val inset = insetSize ?: 0
    val background = LayerDrawable(
        arrayOf<Drawable>(
            createRoundedDrawable(solidColor, strokeWidth ?: 0f, strokeColor ?: 0, 0, 0f),
        ),
    )
    // Positive insets shrink the layer inward on the left, top and right; the bottom stays flush.
    // A null strokeColor becomes 0, which is fully transparent.
    background.setLayerInset(0, inset, inset, inset, 0)
    this.background = background
}

/**
 * Applies the height specified in a [Space] object to the view's layout parameters.
 *
 * This is used for responsive height configuration based on [Space.height],
 * which can represent a fixed size, match_parent (-1), or wrap_content (any other value).
 *
 * @param space The [Space] object containing the desired height.
 */
fun View.applyHeight(space: Space?) {
    space?.let {
        this.layoutParams.apply {
            // Only height is changed; the -1 and WRAP_CONTENT rules come from resolveDimension.
            // layoutParams must already be set on the view.
            height = space.resolveDimension(context)
        }
    }
}

/**
 * Splits the string on single spaces, lowercases each word, applies a further
 * per-word transform and joins the words back with single spaces.
 */
@SuppressLint("DefaultLocale")
fun String.lowercaseWords(): String {
    // Splitting on single spaces turns runs of spaces into empty words, which the join keeps, so
    // the original spacing survives.
    return this.split(" ").joinToString(" ") { word -> word.toLowerCase().capitalize() }
}

/**
 * Creates a [GradientDrawable] with a solid color, a single corner radius and optional border.
 *
 * @param solidColor The background color of the shape. Use [Color.TRANSPARENT] for a hollow shape.
 * @param borderWidth The width of the border in pixels.
 * @param borderColor The color of the border stroke.
 * @param shapeType Shape type: [GradientDrawable.RECTANGLE] or [GradientDrawable.OVAL].
 * @param cornerRadius The radius for corners (used when [shapeType] is RECTANGLE).
 * @return A [GradientDrawable] configured with the specified style.
 */
fun createRoundedDrawable(
    solidColor: Int = Color.TRANSPARENT,
    borderWidth: Float = 0f,
    borderColor: Int = Color.TRANSPARENT,
    shapeType: Int = GradientDrawable.RECTANGLE,
    cornerRadius: Float = 0f,
): GradientDrawable {
    return GradientDrawable().apply {
        setColor(solidColor)
        shape = shapeType
        this.cornerRadius = cornerRadius
        // The stroke width is truncated to whole pixels, and a width of 0 draws no stroke.
        setStroke(borderWidth.toInt(), borderColor)
    }
}

/**
 * Creates a configurable [GradientDrawable] with optional per-corner radii and stroke.
 *
 * - If [cornerRadii] is `null`, all corners use the same [cornerRadius].
 * - For per-corner styling, pass an 8-float array representing:
 *   `[topLeftX, topLeftY, topRightX, topRightY, bottomRightX, bottomRightY, bottomLeftX, bottomLeftY]`
 *
 * @param color The solid fill color of the shape. Use [Color.TRANSPARENT] for a hollow shape.
 * @param strokeWidth The width of the stroke outline in pixels.
 * @param strokeColor The color of the stroke.
 * @param shape Shape type: [GradientDrawable.RECTANGLE] or [GradientDrawable.OVAL].
 * @param cornerRadius The default corner radius used when [cornerRadii] is not set.
 * @param cornerRadii An optional 8-float array for corner-specific radii.
 * @return A [GradientDrawable] with the given configuration.
 */
fun createDrawable(
    color: Int = Color.TRANSPARENT,
    strokeWidth: Float = 0f,
    strokeColor: Int = Color.TRANSPARENT,
    shape: Int = GradientDrawable.RECTANGLE,
    cornerRadius: Float = 0f,
    cornerRadii: FloatArray?,
): GradientDrawable {
    return GradientDrawable().apply {
        setColor(color)
        this.shape = shape
        // A non-null cornerRadii array wins over cornerRadius; GradientDrawable expects 8 values,
        // one x/y pair per corner.
        if (cornerRadii == null) this.cornerRadius = cornerRadius else this.cornerRadii = cornerRadii
        setStroke(strokeWidth.toInt(), strokeColor)
    }
}

/** Converts a shape string into a [GradientDrawable] shape: `"round"` gives OVAL, anything else RECTANGLE. */
fun String?.toShapeType() = if (this == "round") GradientDrawable.OVAL else GradientDrawable.RECTANGLE
