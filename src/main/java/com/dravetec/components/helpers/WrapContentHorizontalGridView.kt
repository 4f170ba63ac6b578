package com.dravetec.components.helpers

import android.content.Context
import android.util.AttributeSet
import androidx.leanback.widget.HorizontalGridView

/**
 * A horizontal grid that, laid out with a wrap_content height, takes the height of its tallest
 * child instead of filling its parent.
 */
open class WrapContentHorizontalGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : HorizontalGridView(context, attrs, defStyle) {

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)
        if (layoutParams?.height != LayoutParams.WRAP_CONTENT) return
        val tallest = (0 until childCount).maxOfOrNull { getChildAt(it).measuredHeight } ?: 0
        setMeasuredDimension(measuredWidth, tallest + paddingTop + paddingBottom)
    }
}
