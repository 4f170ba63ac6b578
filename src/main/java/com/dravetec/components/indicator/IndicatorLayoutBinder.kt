/*
 * Sizes and places an indicator view inside a ConstraintLayout from its style. The style key comes
 * from the swimlane style when present, else from the view's tag. The dimensions chosen for the
 * current context give the width mode and dp margins. The alignment from the swimlane style, or
 * bottom_right by default, is applied before the params are set on the view.
 */
package com.dravetec.components.indicator

import android.annotation.SuppressLint
import android.content.Context
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.dravetec.base.extensions.selectStyle
import com.dravetec.components.indicator.model.IndicatorStyle
import com.dravetec.components.swimlane.model.SwimlaneStyle
import com.dravetec.components.text.utils.LayoutHelper
import com.dravetec.core.extensions.applyConstraintAlignment
import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Space

class IndicatorLayoutBinder(private val stylingManager: StyleProvider) {

    fun findStyleSet(indicator: View, swimlaneStyle: SwimlaneStyle?) =
        IndicatorStyle.create(
            componentKey = swimlaneStyle?.indicatorKey ?: indicator.tag.toString(),
            stylingManager = stylingManager
        )

    @SuppressLint("SuspiciousIndentation")
    fun resolveAlignment(swimlaneStyle: SwimlaneStyle?) =
        swimlaneStyle?.indicatorAlignment ?: "bottom_right"

    /**
     * In ConstraintLayout, 0 means match-constraint, which stretches between constraints, and -2
     * means wrap content.
     */
    fun createLayoutParams(style: Space) =
        ConstraintLayout.LayoutParams(
            // either width match parent or wrap content
            if (style.horizontalStretchMode == "match_parent") 0 else -2,
            // always wrap content by default
            -2
        )

    fun applyMargins(
        lParams: ConstraintLayout.LayoutParams?,
        style: Space,
        context: Context
    ) {
        // Each side converts its dp value to pixels; null params are ignored.
        lParams?.apply {
            marginEnd = LayoutHelper.dpToPx(style.endSpace, context)
            marginStart = LayoutHelper.dpToPx(style.startSpace, context)
            topMargin = LayoutHelper.dpToPx(style.topSpace, context)
            bottomMargin = LayoutHelper.dpToPx(style.bottomSpace, context)
        }
    }

    fun bindIndicator(indicator: View, swimlaneStyle: SwimlaneStyle?) {
        // If there is no style, no dimensions or no entry for this context, the view keeps its
        // current layout params.
        findStyleSet(indicator, swimlaneStyle)?.dimensions?.let { dimensionsSet ->
            val dimensionsStyle = dimensionsSet.selectStyle(indicator.context) ?: return@let

            createLayoutParams(dimensionsStyle).apply {
                applyMargins(this, dimensionsStyle, indicator.context)
                applyConstraintAlignment(resolveAlignment(swimlaneStyle))

                // The params are assigned only after margins and alignment are set.
                indicator.layoutParams = this
            }
        }
    }
}
