/*
 * A text view styled from two sources: a FontStyle, applied by applyTextStyle to set color, size,
 * spacing, line limits, font and case, and a SelectorStyle, stored by setStyle. The view resolves
 * the SelectorStyle's current State and draws it as a background. Because drawableStateChanged
 * applies the stored style again, the background and text style follow the view's drawable state.
 * XML attributes supply the first font and text case during init. On devices reporting the
 * leanback feature, line heights from styles are halved and font sizes pass through halveIf.
 */
package com.dravetec.components.text

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.dravetec.base.extensions.setInsetBackground
import com.dravetec.base.extensions.setInsetColorBackground
import com.dravetec.base.extensions.setInsetStroke
import com.dravetec.base.extensions.setOutlinedBackground
import com.dravetec.base.extensions.setRoundedBackground
import com.dravetec.base.extensions.setStyledBackground
import com.dravetec.base.extensions.setThreeColorGradient
import com.dravetec.base.extensions.setTwoColorGradient
import com.dravetec.base.extensions.toShapeType
import com.dravetec.components.ComponentRes
import com.dravetec.components.text.model.TextTransform
import com.dravetec.components.text.model.TextTransformResolver
import com.dravetec.components.text.utils.TextViewHelper
import com.dravetec.core.extensions.hasLeanbackFeature
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.SelectorStyle
import com.dravetec.core.styling.model.entity.State
import com.dravetec.core.styling.utils.StateStyleResolver
import com.dravetec.core.utils.AppLogger
import com.dravetec.core.utils.CoreUtils

open class Text @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attributeSet, defStyleAttr) {

    /**
     * Set once in init and read by applyTextStyle when it scales font size and line height.
     */
    private var compatMode = false
    private var fontName: String? = null
    private var styleEntity: SelectorStyle? = null
    /**
     * Captured in init after the attributes are applied; the "none" style type puts it back.
     */
    private var defaultBackground: Drawable? = null
    private var textCase: String? = "default"

    fun setTextCase(textCase: String?) {
        this.textCase = TextViewHelper.validateTextCase(textCase)
    }

    /**
     * Reads font and text case from XML, then sets the current text again and recycles the typed
     * array.
     */
    private fun applyAttributes(context: Context, attributeSet: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attributeSet, ComponentRes.Text)
        fontName = typedArray.getString(ComponentRes.Text_font)
        typeface = resolveTypeface(fontName, this.context)
        textCase = TextViewHelper.validateTextCase(typedArray.getString(ComponentRes.Text_textCase))
        setText(text)
        typedArray.recycle()
    }

    /**
     * Resolves the State for the current drawable state, applies its text style, then chooses a
     * background by state.type. A null state or an unknown type only logs, and the existing
     * background stays.
     */
    private fun applyStyle() {
        val state = resolveStyle(this.styleEntity)
        applyTextStyle(state?.text)
        when (state?.type) {
            "solid" -> {
                state.background?.let {
                    this.setRoundedBackground(it, state.cornerRadius, state.shape.toShapeType())
                }
                state.gradient?.let {
                    // With a center color a three-color gradient is used, otherwise two colors.
                    // Missing colors default to 0, which is transparent, and a missing orientation
                    // defaults to RIGHT_LEFT.
                    if (it.center != null) {
                        this.setThreeColorGradient(
                            it.start ?: 0,
                            it.center ?: 0,
                            it.end ?: 0,
                            it.orientation ?: GradientDrawable.Orientation.RIGHT_LEFT
                        )
                    } else {
                        this.setTwoColorGradient(
                            it.start ?: 0,
                            it.end ?: 0,
                            it.orientation
                                ?: GradientDrawable.Orientation.RIGHT_LEFT
                        )
                    }
                }
            }
            "border" ->
                this.setOutlinedBackground(state.strokeWidth, state.strokeColor, state.cornerRadius, state.shape.toShapeType())
            "solid_with_border" ->
                state.background?.let { it ->
                    this.setStyledBackground(
                        it,
                        state.cornerRadius,
                        state.shape.toShapeType(),
                        state.strokeWidth,
                        state.strokeColor,
                        gradient = state.gradient
                    )
                }
            "left_sideline" ->
                this.setInsetStroke(state.strokeWidth, state.strokeColor)
            "underline" ->
                if (state.gradient != null) {
                    // The gradient underline uses a 4f stroke when the state gives none; without a
                    // gradient the layer inset, stroke width and stroke color draw a plain line.
                    val strokeWidth = (state.strokeWidth ?: 4f)
                    state.gradient?.let { it -> this.setInsetBackground(strokeWidth, it) }
                } else {
                    this.setInsetColorBackground(state.layerInset?.toInt(), state.strokeWidth, state.strokeColor)
                }
            "none" ->
                this.background = defaultBackground
            else -> {
                val unrecognisedStyleType = "applied not supported selector type ${state?.type}"
                AppLogger.info(Text::class.java.simpleName, unrecognisedStyleType)
            }
        }
    }

    /**
     * A null style is stored but not applied, so the current background stays, and
     * drawableStateChanged skips applying it as well.
     */
    fun setStyle(selectorStyle: SelectorStyle?) {
        styleEntity = selectorStyle
        if (selectorStyle != null) {
            applyStyle()
        }
    }

    /**
     * Applies the stored style again on each drawable state change, so the resolved State, and
     * with it the background and text style, follows that state.
     */
    override fun drawableStateChanged() {
        if (styleEntity != null) {
            applyStyle()
        }
        super.drawableStateChanged()
    }

    /**
     * compatMode is set before applyAttributes runs, and defaultBackground is captured only after
     * it, so the default includes any XML background. The view starts out non-focusable.
     */
    init {
        compatMode = context.packageManager.hasLeanbackFeature()
        applyAttributes(context, attributeSet)
        this.defaultBackground = background
        isFocusable = false
    }

    /**
     * A null style changes nothing, and each field applies only when present. A maxLines value
     * also turns on end ellipsizing. In compat mode the line height is halved with integer
     * division before the dp-to-px step, so 25 becomes 12 dp.
     */
    fun applyTextStyle(fontStyle: FontStyle?) {
        fontStyle?.let {
            it.fontColor?.let { fontColor -> setTextColor(fontColor) }
            val fontSize = it.font?.fontSize?.let { value -> with(TextViewHelper) { value.toFloat().halveIf(compatMode) } }
            // setTextSize(float) takes sp, while textSize reads back px. Without a style size the current size is kept.
            fontSize?.let { size -> setTextSize(size) }
            // Letter spacing is in ems, so the style value is divided by textSize. textSize
            // already holds any size set just above.
            val fontLetterSpacing = it.letterSpacing?.let { letterSpacing -> with(TextViewHelper) { letterSpacing.toFloat().divide(textSize) } } ?: letterSpacing
            letterSpacing = fontLetterSpacing
            it.maxLines?.let { maxLines ->
                setMaxLines(maxLines)
                ellipsize = TextUtils.TruncateAt.END
            }
            // Passing 0f as the extra spacing resets any extra spacing to zero while the
            // multiplier is set.
            it.lineSpacingMultiplier?.let { lineSpacing -> setLineSpacing(0f, lineSpacing.toFloat()) }

            it.lineHeight?.let { lineHeight ->
                val lh = if (compatMode) lineHeight.toInt() / 2 else lineHeight.toInt()
                this.setLineHeight(CoreUtils.dpToPx(lh.toFloat(), resources).toInt())
            }
            val name = it.font?.fontName.toString()
            // The typeface is resolved again on every call, which replaces the one set from the
            // XML font attribute.
            typeface = resolveTypeface(name, this@Text.context)
            it.textCase?.let { textCase -> applyFontWithCase(this, textCase) }
        }
    }

    @SuppressLint("DefaultLocale")
    fun applyFontWithCase(textView: Text, textCaseRawValue: String) {
        val textTransform = TextTransformResolver.parse(textCaseRawValue)

        TextViewHelper.applyTextTransform(textView, textTransform)

        when (textTransform) {
            TextTransform.Lowercase -> {
                textView.setTextCase("lower")
            }
            else -> {}
        }
    }

    /**
     * Returns only the font name read from XML attributes; applyTextStyle changes the typeface
     * without updating it.
     */
    fun getFont(): String? = this.fontName

    /**
     * Shared with subclasses such as EllipsizedText, which uses it to style its suffix span.
     */
    fun resolveTypeface(typeface: String?, context: Context): Typeface? {
        return TextViewHelper.getTypeface(typeface, context)
    }

    /**
     * Open so subclasses can choose the State themselves; the default passes this view and the
     * stored styleEntity to StateStyleResolver.
     */
    open fun resolveStyle(selectorStyle: SelectorStyle?): State? {
        return StateStyleResolver.resolveStyle(this, this.styleEntity)
    }
}
