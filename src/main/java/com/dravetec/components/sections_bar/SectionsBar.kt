/*
 * Draws a horizontal bar split into three colored rectangles whose boundaries come from the first
 * two section percentages of a SectionsBarModel. bindStyle stores the colors and registers a
 * one-shot layout listener that converts the percentages into pixel offsets once the view has a
 * width, then requests a redraw. onDraw paints the three rectangles from those cached offsets. The
 * third section always spans from the second boundary to the right edge, so its own percentage is
 * not read here.
 */
package com.dravetec.components.sections_bar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import com.dravetec.components.sections_bar.model.SectionModel
import com.dravetec.components.sections_bar.model.SectionsBarModel
import com.dravetec.core.styling.model.entity.SelectorStyle

class SectionsBar(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs) {
    private val paint = Paint()

    /**
     * These are pixel x offsets that stay zero until the first layout after bindStyle; while both
     * are zero, the third color covers the whole bar.
     */
    private var firstSectionEnd: Float = 0F
    private var secondSectionEnd: Float = 0F

    private var firstColor = 0
    private var secondColor = 0
    private var thirdColor = 0

    private var style: SelectorStyle? = null
    private var sectionsModel: SectionsBarModel? = null

    private fun percentToPixels(section: SectionModel?): Float {
        // For example, width 400 and percentage 25 give 100 px; a null section or percentage gives
        // 0.
        return section?.percentage?.let { width * it / 100f } ?: 0f
    }

    private fun drawSections(canvas: Canvas) {
        drawSection(
            canvas = canvas,
            left = 0f,
            top = 0f,
            right = firstSectionEnd,
            bottom = height.toFloat(),
            color = firstColor
        )

        drawSection(
            canvas = canvas,
            left = firstSectionEnd,
            top = 0f,
            right = secondSectionEnd,
            bottom = height.toFloat(),
            color = secondColor
        )

        drawSection(
            canvas = canvas,
            left = secondSectionEnd,
            top = 0f,
            right = width.toFloat(),
            bottom = height.toFloat(),
            color = thirdColor
        )
    }

    private fun drawSection(
        canvas: Canvas,
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        color: Int
    ) {
       paint.color = color
       setLayerType(LAYER_TYPE_SOFTWARE, paint)
       canvas.drawRect(left, top, right, bottom, paint)
    }

    fun bindStyle(
        style: SelectorStyle?,
        sectionsBarModel: SectionsBarModel?
    ) {
        this.style = style
        this.sectionsModel = sectionsBarModel

        // The gradient's start, center and end colors map to the three sections, falling back to
        // yellow, blue and green when the style or a gradient part is absent.
        firstColor = style?.normal?.gradient?.start ?: Color.YELLOW
        secondColor = style?.normal?.gradient?.center ?: Color.BLUE
        thirdColor = style?.normal?.gradient?.end ?: Color.GREEN

        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself at once, so the offsets are computed only once per
                // bindStyle call, and each call registers a fresh listener.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                firstSectionEnd = percentToPixels(sectionsBarModel?.section1)
                // The second boundary is cumulative: with width 400, section1 at 25 and section2
                // at 50 give ends at 100 and 300.
                secondSectionEnd = firstSectionEnd + percentToPixels(sectionsBarModel?.section2)
                invalidate()
            }
        })
    }

    override fun onDraw(canvas: Canvas) {
        /**
         * Draw sections
         */
        drawSections(canvas)
    }
}
