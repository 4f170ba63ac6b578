/*
 * A button view built from an inflated icon-and-text layout: `setup` fills it from a
 * `ButtonModel`, and a `SelectorStyle` restyles it for the current view state. `setup` stores the
 * model and derives `tagStyle` from the tag. It then sets the caption, accessibility text and
 * icon, wires the click and focus listeners, and, on its first call only, lays out the icon and
 * applies the tag style. After that, `drawableStateChanged` re-runs `applyStyle` on every state
 * change once a style exists. The layout helpers rewrite the icon and caption constraints through
 * a cloned `ConstraintSet`, and `onLayout` can freeze the caption's minimum width once.
 */
package com.dravetec.components.button

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.dravetec.base.extensions.selectStyle
import com.dravetec.base.extensions.setGradientStyleBackground
import com.dravetec.base.extensions.setInsetColorBackground
import com.dravetec.base.extensions.setOutlinedBackground
import com.dravetec.base.extensions.setRoundedBackground
import com.dravetec.base.extensions.setStyledBackground
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.base.extensions.toShapeType
import com.dravetec.base.utils.FocusStayDelayTracker
import com.dravetec.components.R
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.button.model.ButtonStyle
import com.dravetec.components.databinding.TextIconLayoutBinding
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.text.utils.LayoutHelper
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.extensions.hasLeanbackFeature
import com.dravetec.core.extensions.isFireTv
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.SelectorStyle
import com.dravetec.core.styling.utils.StateStyleResolver
import com.dravetec.core.utils.AppLogger
import com.dravetec.core.utils.CoreUtils
import com.dravetec.di.AppKoinComponent
import org.koin.core.component.inject

open class Button @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context,attrs, defStyleAttr),
    AppKoinComponent {

    enum class Gravity { RIGHT, LEFT, TOP }
    enum class WidthMode {
        MATCH_PARENT,
        MATCH_TEXT
    }

    /**
     * Injected through Koin; `setup`'s click listener sends the model's server metadata to it.
     */
    val analytics: AnalyticsTracker  by inject()
    val stylingManager: StyleProvider by inject()
    private val focusTimer: FocusStayDelayTracker by inject()
    /**
     * Inflated in a property initializer declared above the `init` block, so it already exists
     * when `init` calls `initAttributes`, which writes to `binding.text` and `binding.icon`.
     */
    private val binding = TextIconLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    private val amcnResources: AmcnResources by inject()
    /**
     * Captured in `init` after the XML attributes are read, and put back by the "none" style type
     * in `applyStyle`.
     */
    private var defaultBackground: Drawable? = null
    var buttonModel : ButtonModel ?=null
    /**
     * Selector that `applyStyle` resolves against the view state; it stays null until `setStyle`
     * or `applyTagStyle` sets it, and while it is null `drawableStateChanged` does no restyling.
     */
    private var style: SelectorStyle?=null
    private var onVisibilityChangedListener : ((view: View, visibility: Int) -> Unit)? = null

    /**
     * Icon edge length in pixels from the `iconSize` attribute; 0 means no fixed size, and
     * `applyIconSize` then chooses icon constraints from the caption instead.
     */
    var iconSize: Int = 0
    /**
     * Turns on the one-time caption minimum-width capture in `onLayout`.
     */
    var keepInitialWidth: Boolean = false

    // set once the caption's minimum width has been fixed
    var widthInitialized = false
    /**
     * Task last returned by `focusTimer`, handed back on each focus change so the tracker can
     * replace or cancel it.
     */
    internal var timerTask: FocusStayDelayTracker.PendingTask ?= null
    /**
     * Limits `setup`'s icon sizing and tag styling to its first call.
     */
    private var initialized:Boolean = false
    var keepMeasuredWidthInit: Boolean = false // keep the measure width when setting the min width for the first time
    /**
     * Built from the view tag in `setup`; it supplies the selector for `applyTagStyle` and the
     * size for `applyHeightFromStyle`.
     */
    private var tagStyle: ButtonStyle?=null

    /**
     * Attributes are read before the background is captured, and the background set from XML by
     * the superclass constructor is already in place. Leanback devices make the button focusable
     * so D-pad navigation can reach it.
     */
    init {
        initAttributes(context, attrs)
        defaultBackground = background
        if(context.packageManager.hasLeanbackFeature()) {
            isFocusable = true
            isFocusableInTouchMode = true
        }
    }

    /**
     * Called by the framework when pressed, focused or similar states change, so the resolved
     * style follows the state without any manual call.
     */
    override fun drawableStateChanged() {
        if (style != null) {
            applyStyle()
        }
        super.drawableStateChanged()
    }

    fun setVisibilityChangedListener(onVisibilityChangedListener: (view: View, visibility: Int) -> Unit) {
        this.onVisibilityChangedListener = onVisibilityChangedListener
    }

    /**
     * Replaces any style set by `setStyle` with the tag style's selector and restyles at once.
     */
    fun applyTagStyle(buttonStyle: ButtonStyle) {
        buttonStyle.selector.let {
            style = it
            applyStyle()
        }
    }

    /**
     * Only the icon's constraints change: its vertical links are cleared first, then rebuilt.
     * `MATCH_PARENT` pins the icon to all four parent edges (id 0 is the parent). `MATCH_TEXT`
     * aligns the icon's top and bottom with the caption and keeps its existing horizontal links.
     */
    fun applyWidthMode(widthMode: WidthMode) {
        val constraintSet = ConstraintSet()
        val root = binding.root
        constraintSet.clone(root)
        val iconId = R.id.icon
        constraintSet.clear(iconId, ConstraintSet.TOP)
        constraintSet.clear(iconId, ConstraintSet.BOTTOM)
        when (widthMode) {
            WidthMode.MATCH_PARENT -> {
                constraintSet.clear(iconId, ConstraintSet.START)
                constraintSet.clear(iconId, ConstraintSet.END)
                (binding.icon.layoutParams as ViewGroup.MarginLayoutParams).marginEnd = 0
                constraintSet.connect(iconId, ConstraintSet.TOP, 0, ConstraintSet.TOP)
                constraintSet.connect(iconId, ConstraintSet.START, 0, ConstraintSet.START)
                constraintSet.connect(iconId, ConstraintSet.END, 0, ConstraintSet.END)
                constraintSet.connect(iconId, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM)
            }

            WidthMode.MATCH_TEXT -> {
                (binding.icon.layoutParams as ViewGroup.MarginLayoutParams).marginEnd =
                    0
                val caption  = R.id.labelText
                constraintSet.connect(iconId, ConstraintSet.TOP, caption, ConstraintSet.TOP)
                constraintSet.connect(iconId, ConstraintSet.BOTTOM, caption, ConstraintSet.BOTTOM)
            }
        }
        constraintSet.applyTo(root)
    }

    /**
     * The text style is always applied. The icon takes only the resolved icon colour on leanback,
     * and the whole unresolved selector elsewhere. The background is then picked by the resolved
     * type, and each handled type returns. A null resolved style or an unmatched type falls
     * through to the log line. Missing radii and stroke widths count as 0 dp; for example, a
     * border with a null `strokeWidth` draws a 0 px stroke.
     */
    fun applyStyle() {
        val resolvedStyle = StateStyleResolver.resolveStyle(this, style)
        binding.text.applyTextStyle(resolvedStyle?.text)
        if (context.packageManager.hasLeanbackFeature()) {
            resolvedStyle?.iconColor?.let { binding.icon.applyColor(it.toInt()) }
        } else {
            binding.icon.applyStyle(style)
        }
        if (resolvedStyle != null) {
            when (resolvedStyle.type) {
                "color_filter" -> return
                "underline" -> {
                    // The inset and stroke width go in as they are, without the dp-to-px step used
                    // by the other types.
                    val underLineInset = resolvedStyle.layerInset?.toInt()
                    this@Button.setInsetColorBackground(underLineInset, resolvedStyle.strokeWidth, resolvedStyle.strokeColor)
                    return
                }

                "border" -> {
                    val strokeWidth = resolvedStyle.strokeWidth ?: 0f
                    this@Button.setOutlinedBackground(
                        CoreUtils.dpToPx(strokeWidth, context.resources),
                        resolvedStyle.strokeColor,
                        CoreUtils.dpToPx(resolvedStyle.cornerRadius ?: 0f, context.resources),
                        resolvedStyle.shape.toShapeType(),
                        resolvedStyle.cornerLeftTop,
                        resolvedStyle.cornerRightTop,
                        resolvedStyle.cornerRightBottom,
                        resolvedStyle.cornerLeftBottom
                    )
                    return
                }

                "none" -> {
                    // Restores the background captured in `init`, dropping any drawable set by an
                    // earlier style.
                    setBackground(defaultBackground)
                    return
                }

                "solid" -> {
                    // With no background colour the previous background stays, and the branch
                    // still returns, so nothing is logged.
                    resolvedStyle.background?.let { backgroundColor ->
                        this@Button.setRoundedBackground(
                            backgroundColor,
                            CoreUtils.dpToPx(resolvedStyle.cornerRadius?: 0f, context.resources),
                            resolvedStyle.shape.toShapeType(),
                            resolvedStyle.cornerLeftTop,
                            resolvedStyle.cornerRightTop,
                            resolvedStyle.cornerRightBottom,
                            resolvedStyle.cornerLeftBottom
                        )
                    }
                    return
                }

                "gradient_with_border" -> {
                    // The gradient is passed through even when null; only radius and stroke width
                    // get defaults and conversion.
                    val gradient = resolvedStyle.gradient
                    val cornerRadius = CoreUtils.dpToPx(resolvedStyle.cornerRadius?: 0f, context.resources)
                    val shapeType = resolvedStyle.shape.toShapeType()
                    val strokeWidth = CoreUtils.dpToPx(resolvedStyle.strokeWidth?: 0f, context.resources)
                    val strokeColor = resolvedStyle.strokeColor
                    this@Button.setGradientStyleBackground(
                        gradient,
                        cornerRadius,
                        shapeType,
                        strokeWidth,
                        strokeColor,
                        resolvedStyle.cornerLeftTop,
                        resolvedStyle.cornerRightTop,
                        resolvedStyle.cornerRightBottom,
                        resolvedStyle.cornerLeftBottom
                    )
                    return
                }

                "solid_with_border" -> {
                    // Like "solid" but with a stroke; a missing background colour again leaves the
                    // current background untouched.
                    resolvedStyle.background?.let { backgroundColor ->
                        this@Button.setStyledBackground(
                            backgroundColor,
                            CoreUtils.dpToPx(resolvedStyle.cornerRadius?: 0f, context.resources),
                            resolvedStyle.shape.toShapeType(),
                            CoreUtils.dpToPx(resolvedStyle.strokeWidth?: 0.0f, context.resources),
                            resolvedStyle.strokeColor,
                            resolvedStyle.cornerLeftTop,
                            resolvedStyle.cornerRightTop,
                            resolvedStyle.cornerRightBottom,
                            resolvedStyle.cornerLeftBottom
                        )
                    }
                    return
                }
            }
        }
        // Reached only when no style resolved or its type matched none of the branches above,
        // including a null type.
        AppLogger.info(Button::class.java.simpleName, "applied not supported selector type ${resolvedStyle?.type}")
    }

    /**
     * Later state changes keep using this selector through `drawableStateChanged`.
     */
    fun setStyle(style:SelectorStyle) {
        this.style = style
        applyStyle()
    }

    /**
     * Does nothing until `setup` has set `tagStyle`.
     */
    fun applyPendingTagStyle() {
        tagStyle?.let{
            applyTagStyle(it)
        }
    }

    /**
     * A fixed size edits the icon's layout params in place without calling `setLayoutParams`, and
     * skips the caption-based constraints entirely. With size 0 the caption decides the
     * constraints.
     */
    fun applyIconSize(caption:String) {
        if (iconSize != 0) {
            val lp = binding.icon.layoutParams
            lp.width = iconSize
            lp.height = iconSize
        } else {
            applyWidthForText(caption)
        }
    }

    /**
     * For example, "" pins the icon to fill the button, while "OK" centres it vertically on the
     * caption.
     */
    fun applyWidthForText(caption:String) {
        if (caption.isEmpty()) {
            applyWidthMode(WidthMode.MATCH_PARENT)
        } else {
            applyWidthMode(WidthMode.MATCH_TEXT)
        }
    }

    /**
     * True only when the icon name equals the empty string. A null model yields null, which is not
     * equal to "", so it reads as not empty.
     */
    val IconModel?.isEmptyIcon: Boolean get() = "" == this?.iconName


    /**
     * Needs `layoutParams` to be set already, by the parent or by `setup`'s size, since it writes
     * the height into them. The dp height becomes pixels, and the vertical padding is zeroed while
     * the horizontal padding is kept.
     */
    fun applyHeightFromStyle() {
        val style = tagStyle?.buttonSize
        if (style != null) {
            val buttonSize  = style.selectStyle(context)
            if(buttonSize !=null) {
                layoutParams.height = LayoutHelper.dpToPx(buttonSize.height, context)
                LayoutHelper.setPaddingDp(this, paddingLeft, 0, paddingRight, 0)
            }
        }

    }

    /**
     * The horizontal links of both icon and caption are cleared, then rebuilt per gravity. `LEFT`
     * links icon and caption to each other both ways, forming a horizontal chain between the
     * parent edges. `RIGHT` anchors the caption to the parent start and the icon to the parent
     * end, leaving their inner sides free. `TOP` makes a vertical chain with the icon above the
     * caption, spaced by `iconGap`. `iconGap` is read only in the `TOP` case.
     */
    fun layoutIconGravity(gravity: Gravity, startMargin: Int, topMargin: Int, endMargin: Int, iconGap: Int) {
        val iconId = R.id.icon
        val captionId = R.id.labelText
        val constraintSet = ConstraintSet()
        val root = binding.root
        constraintSet.clone(root)
        constraintSet.clear(iconId, ConstraintSet.START)
        constraintSet.clear(iconId, ConstraintSet.END)
        constraintSet.clear(captionId, ConstraintSet.START)
        constraintSet.clear(captionId, ConstraintSet.END)
        when (gravity) {
            Gravity.LEFT -> {
                constraintSet.connect(iconId, ConstraintSet.START, 0, ConstraintSet.START, startMargin)
                constraintSet.connect(iconId, ConstraintSet.END, captionId, ConstraintSet.START, endMargin)
                constraintSet.connect(captionId, ConstraintSet.START, iconId, ConstraintSet.END, startMargin)
                constraintSet.connect(captionId, ConstraintSet.END, 0, ConstraintSet.END, endMargin)
            }
            Gravity.RIGHT -> {
                constraintSet.connect(captionId, ConstraintSet.START, 0, ConstraintSet.START, startMargin)
                constraintSet.connect(iconId, ConstraintSet.END, 0, ConstraintSet.END, endMargin)
            }
            Gravity.TOP -> {
                (binding.icon.layoutParams as ViewGroup.MarginLayoutParams).marginEnd = 0
                constraintSet.clear(iconId, ConstraintSet.TOP)
                constraintSet.clear(iconId, ConstraintSet.BOTTOM)
                constraintSet.connect(captionId, ConstraintSet.START, 0, ConstraintSet.START, startMargin)
                constraintSet.connect(captionId, ConstraintSet.END, 0, ConstraintSet.END, endMargin)
                constraintSet.connect(iconId, ConstraintSet.END, captionId, ConstraintSet.END, endMargin)
                constraintSet.connect(iconId, ConstraintSet.START, captionId, ConstraintSet.START, startMargin)
                constraintSet.connect(iconId, ConstraintSet.TOP, 0, ConstraintSet.TOP, 0)
                constraintSet.connect(iconId, ConstraintSet.BOTTOM, captionId, ConstraintSet.TOP, iconGap)
                constraintSet.connect(captionId, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, 0)
                constraintSet.connect(captionId, ConstraintSet.TOP, iconId, ConstraintSet.BOTTOM, 0)
            }
        }
        // The height is set both on the params and in the set, because `applyTo` writes the set's
        // sizes into the layout params.
        if (gravity == Gravity.TOP) {
            val ic = binding.icon
            val params = ic.layoutParams
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            ic.layoutParams = params
            constraintSet.constrainHeight(iconId, ConstraintSet.WRAP_CONTENT)
        }
        constraintSet.applyTo(root)
    }

    /**
     * The tag must be set before it is read back to build `tagStyle`; a null tag leaves the
     * previous `tagStyle` in place. Each call replaces both listeners. Only the first call runs
     * `applyIconSize` and `applyPendingTagStyle`, so later calls update the text and icon without
     * re-running them.
     */
    fun setup(tag: String?, buttonModel : ButtonModel, onButtonClick: (NavigationRouteModel?)-> Unit,
              onButtonFocusChange : ((view: View, hasFocus: Boolean) -> Unit) = { _, _ -> }
    ) {
        this.buttonModel = buttonModel
        setTag(tag)
        getTag()?.toString()?.let {
            tagStyle = ButtonStyle.create(it, stylingManager)
        }

        // Replaces the whole layout params object with plain width and height.
        buttonModel.size?.let { layoutParams = ViewGroup.LayoutParams(it.width, it.height) }

        binding.text.text = buttonModel.caption

        // When speech text exists it becomes the button's description, and the caption is excluded
        // from accessibility so it is not read twice.
        buttonModel.ttsModel?.speechText?.let{
            contentDescription = it
            binding.text.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        }

        setIconResource(buttonModel.icon)
        // On Fire TV the accessibility node also carries a localized action hint.
        if(context.packageManager.isFireTv()) {
            ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    val actionTitle = amcnResources.getTitleM15("accessibility_button_action_hint")
                    info.setHintText(actionTitle)
                }
            })
        }
        // Analytics runs first, then navigation, then a restyle to match whatever state the click
        // left.
        setOnClickListener { view ->
            buttonModel.serverMetadata?.let {
                analytics.clickEventsProcessing(it)
            } ?: AppLogger.info(Button::class.java.simpleName, "No metadata for click event for analytics")

            onButtonClick(buttonModel.navigationRoute)

            applyStyle()
        }
        setOnFocusChangeListener { view, hasFocus ->
            AppLogger.debug(Button::class.java.simpleName, "button $id focus changed: $hasFocus")

            // Passing the previous task lets the tracker reschedule or drop it as focus comes and
            // goes.
            timerTask = focusTimer.rescheduleFocusStayDelay(timerTask, hasFocus, buttonModel.serverMetadata)

            onButtonFocusChange(view, hasFocus)
        }

        if (!initialized) {
            applyIconSize(buttonModel.caption)
            applyPendingTagStyle()

            initialized = true
        }
    }

    fun setAdjustIconViewBound(adjustViewBounds: Boolean) {
        binding.icon.setAdjustViewBounds(adjustViewBounds)
    }

    fun setIconColor(iconColor: Int) {
        binding.icon.applyColor(iconColor)
    }

    /**
     * An icon whose name is "" is hidden. A null icon leaves the view visible but loads nothing.
     */
    fun setIconResource(icon:IconModel?){
        binding.icon.visibility = if (icon.isEmptyIcon) GONE else VISIBLE
        val img = binding.icon
        if( img.visibility == View.VISIBLE){
            icon?.let { binding.icon.loadIcon(it) }
        }

    }

    /**
     * Re-runs the icon constraints for the new text before setting it; with `iconSize` 0, an empty
     * text switches the icon to fill the button.
     */
    fun setCaption(text:String) {
        applyIconSize(text)
        binding.text.setTextOrHide(text)
    }

    /**
     * The typed array is recycled once every value has been read, and only then are the values
     * applied. The `padding` attribute sets only the text's left padding, and a missing
     * `scaleType` becomes `CENTER_INSIDE`.
     */
    fun initAttributes(context: Context, attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.Button
        )

        val padding = a.getDimension(R.styleable.Button_padding, 0f)
        iconSize = a.getDimensionPixelSize(R.styleable.Button_iconSize, 0)
        keepInitialWidth = a.getBoolean(R.styleable.Button_keepInitialWidth, false)

        val scaleType = a.getString(R.styleable.Button_scaleType)
        val adjustViewBounds = a.getBoolean(R.styleable.Button_adjustViewBounds, false)
        a.recycle()
        binding.text.setPadding(padding.toInt(), binding.text.paddingTop, binding.text.paddingRight, binding.text.paddingBottom)
        binding.icon.scaleType = scaleType.toScaleType
        binding.icon.setAdjustViewBounds(adjustViewBounds)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Continues only while `keepInitialWidth` is true and the width has not yet been captured.
        // Setting `widthInitialized` back to false makes the next layout capture the width again.
        if (!(keepInitialWidth && !widthInitialized))
            return
        val w = binding.text.measuredWidth
        // A zero width, such as before the text is measured, leaves the flag unset so a later
        // layout retries. For example, 150 px becomes a 180 px minimum, or stays 150 px when
        // `keepMeasuredWidthInit` is set.
        if (w > 0) {
            // the first measured width becomes the caption's minimum width, enlarged by 20% unless keepMeasuredWidthInit is set
            val increasedWidth = if(!keepMeasuredWidthInit) (w * 1.2).toInt() else w
            binding.text.minWidth = increasedWidth
            widthInitialized = true
        }
    }

    /**
     * Forwards every visibility change, including those of ancestors reported as `changedView`, to
     * the registered listener.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        onVisibilityChangedListener?.invoke(changedView, visibility)
    }

    /**
     * Maps the XML `scaleType` names to `ImageView.ScaleType`; null or any unknown name falls back
     * to `CENTER_INSIDE`. As a member extension it can be used only inside `Button`.
     */
    val String?.toScaleType: ImageView.ScaleType
        get() = when (this) {
            "matrix" -> ImageView.ScaleType.MATRIX
            "fitXY" -> ImageView.ScaleType.FIT_XY
            "fitStart" -> ImageView.ScaleType.FIT_START
            "fitCenter" -> ImageView.ScaleType.FIT_CENTER
            "fitEnd" -> ImageView.ScaleType.FIT_END
            "center" -> ImageView.ScaleType.CENTER
            "centerInside" -> ImageView.ScaleType.CENTER_INSIDE
            "centerCrop" -> ImageView.ScaleType.CENTER_CROP
            else -> ImageView.ScaleType.CENTER_INSIDE
        }

}
