/*
 * Draws a row of radio-button dots that mark the current item of a paged component. bind resolves
 * the style for a key, fixes dot sizes and then rebuilds one dot per item; this order matters
 * because createDot reads the sizes and selector style stored earlier. PLAIN dots get backgrounds
 * from the selector style whenever their checked state changes, while other types use a state
 * drawable with an animated progress ring. setActiveIndicator checks one dot, and the RadioGroup
 * unchecks the rest.
 */
package com.dravetec.components.indicator

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import com.dravetec.base.extensions.createRoundedDrawable
import com.dravetec.base.extensions.selectStyle
import com.dravetec.base.extensions.toShapeType
import com.dravetec.components.R
import com.dravetec.components.indicator.model.IndicatorModel
import com.dravetec.components.indicator.model.IndicatorStyle
import com.dravetec.components.indicator.model.IndicatorType
import com.dravetec.components.text.utils.LayoutHelper
import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.SelectorStyle
import com.dravetec.core.utils.AppLogger
import com.dravetec.di.AppKoinComponent

import org.koin.core.component.inject

class Indicator(context: Context, attrs: AttributeSet?) : RadioGroup(context, attrs), AppKoinComponent {

    private val stylingManager: StyleProvider by inject()

    private var selectorStyle: SelectorStyle? = null
    private var spacing: Int = 0
    private var itemHeight: Int = 0
    private var itemWidth: Int = 0

    var indicatorType: IndicatorType? = null

    init {
        readAttributes(context, attrs)
        orientation = HORIZONTAL
    }

    /**
     * Spacing and height come from XML and default to 0. The width is set later by
     * applyDimensions, and styled dot dimensions replace the height.
     */
    fun readAttributes(context: Context, attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.Indicator).also {
            spacing = it.getDimensionPixelSize(R.styleable.Indicator_indicatorSpacing, 0)
            itemHeight = it.getDimensionPixelSize(R.styleable.Indicator_indicatorHeight, 0)
        }.recycle()
    }

    fun applyBackground(radioButton: RadioButton) {
        val selectorEntity = pickSelectorEntity(radioButton.isChecked, selectorStyle)

        // Checked dots use the focused entry and others use the normal one. With no selector style
        // the entity is null and the else branch only logs.
        when (selectorEntity?.type) {
            "solid" -> {
                // A missing background or corner radius falls back to 0.
                radioButton.background = createRoundedDrawable(
                    solidColor = selectorEntity.background ?: 0,
                    borderWidth = 0f,
                    borderColor = 0,
                    shapeType = selectorEntity.shape.toShapeType(),
                    cornerRadius = selectorEntity.cornerRadius ?: 0f,
                )
            }
            "none" -> {
                radioButton.background = null
            }
            else -> {
                AppLogger.info(Indicator::class.java.simpleName, "applied not supported selector type ${selectorEntity?.type}")
            }
        }
    }

    override fun childDrawableStateChanged(child: View) {
        super.childDrawableStateChanged(child)
        // Only PLAIN dots are restyled here; other types carry an IndicatorStateDrawable, which
        // follows the checked state itself.
        if (indicatorType != IndicatorType.PLAIN) return

        applyBackground(child as RadioButton)
    }

    fun createLayoutParams(size: Int, index: Int): LinearLayout.LayoutParams {
        // With 4 dots and no fixed width, each dot gets weight 0.25. The first three get the
        // spacing as end margin, so no gap trails the last dot.
        return LinearLayout.LayoutParams(itemWidth, itemHeight).apply {
            // without a fixed width, the indicators share the available space equally
            if (itemWidth == 0) weight = 1f / size
            if (index != size - 1) marginEnd = spacing
        }
    }

    fun pickSelectorEntity(isChecked: Boolean, selectorStyle: SelectorStyle?) =
        if (isChecked) selectorStyle?.focused else selectorStyle?.normal

    fun createBackground(model: IndicatorModel): Drawable? =
        if (model.indicatorType == IndicatorType.PLAIN) {
            null
        } else {
            IndicatorStateDrawable(model)
        }

    fun createDot(model: IndicatorModel, index: Int, size: Int): RadioButton {
        val dotParams = createLayoutParams(size, index)

        return RadioButton(context).apply {
            // Dots are hidden from accessibility and cannot take focus; a click reports the dot's
            // own index to the model.
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO

            buttonDrawable = null
            background = createBackground(model)
            setOnClickListener { model.onIndicatorItemSelected(index) }
            layoutParams = dotParams
            isFocusable = false
            isFocusableInTouchMode = false
        }
    }

    fun updateIndicators(model: IndicatorModel) {
        // One or zero items, or type NONE, hide the row without removing earlier dots.
        if (model.indicatorCount <= 1 || model.indicatorType == IndicatorType.NONE) {
            visibility = View.GONE
            return
        }

        removeAllViews()

        repeat(times = model.indicatorCount) {
            addView(createDot(model, it, model.indicatorCount))
        }
        visibility = View.VISIBLE
        invalidate()
    }

    fun applyDimensions(style: IndicatorStyle?) {
        // The resource width is the default, and styled dot dimensions override both width and
        // height. A match_parent stretch mode sets the width to 0, so createLayoutParams shares
        // the space by weight.
        itemWidth = resources.getDimension(R.dimen.indicator_width).toInt()
        style?.dotDimensions?.selectStyle(context)?.let {
            itemWidth = LayoutHelper.dpToPx(it.width, context)
            itemHeight = LayoutHelper.dpToPx(it.height, context)
        }
        style?.dimensions?.selectStyle(context)?.let {
            if (it.horizontalStretchMode == "match_parent") itemWidth = 0
        }
    }

    fun bind(key: String, model: IndicatorModel) {
        val indicatorStyle = IndicatorStyle.create(key, stylingManager)
        selectorStyle = indicatorStyle?.selectorStyle

        applyDimensions(indicatorStyle)

        indicatorType = model.indicatorType
        updateIndicators(model = model)
    }

    fun setActiveIndicator(index: Int) {
        // An index past the last child makes getChildAt return null, so nothing is checked.
        if (childCount == 0) return
        val child = getChildAt(index)
        (child as? RadioButton)?.isChecked = true
    }
}
