/*
 * Converts dp values to pixels and applies them as view margins or padding, both as View
 * extensions and as static-style wrappers. Margins take one of two routes. Under a MotionLayout
 * parent, each constraint set is cloned, edited and written back with updateState. Otherwise the
 * view's MarginLayoutParams are changed and a layout is requested. All sizes passed in are in dp.
 */
package com.dravetec.components.text.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintSet

object LayoutHelper {
    /**
     * Multiplies by the display density and truncates: 10 dp at density 2.75 gives 27 px.
     */
    fun Int.dpToPx(context: Context): Int = (this * context.resources.displayMetrics.density).toInt()

    fun View.setMargins(left: Int, top: Int, right: Int, bottom: Int) {
        parent.let {
            if (it is MotionLayout) {
                // Every constraint set of the MotionLayout is updated, so the margins hold in each
                // state, not only the current one.
                it.constraintSetIds.let { csIds ->
                    for (id in csIds) {
                        ConstraintSet().apply {
                            clone(it.getConstraintSet(id))
                            // START and END are set here, while setMarginsDp writes the left and
                            // right fields.
                            setMargin(this@setMargins.id, ConstraintSet.START, left.dpToPx(context))
                            setMargin(this@setMargins.id, ConstraintSet.TOP, top.dpToPx(context))
                            setMargin(this@setMargins.id, ConstraintSet.END, right.dpToPx(context))
                            setMargin(this@setMargins.id, ConstraintSet.BOTTOM, bottom.dpToPx(context))
                        }.also {
                            cs -> it.updateState(id, cs)
                        }
                    }
                }
            } else if (layoutParams is ViewGroup.MarginLayoutParams) {
                // Reassigning layoutParams and requesting layout makes the new margins take
                // effect; a view with other params is left unchanged.
                val params = layoutParams as? ViewGroup.MarginLayoutParams
                params?.setMargins(left.dpToPx(context), top.dpToPx(context), right.dpToPx(context), bottom.dpToPx(context))
                layoutParams = params
                requestLayout()
            }
        }
    }

    /**
     * Unlike setMargins, this writes the params directly and ignores a MotionLayout parent's
     * constraint sets.
     */
    fun View.setMarginsDp(left: Int, top: Int, right: Int, bottom: Int) {
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            val params = layoutParams as? ViewGroup.MarginLayoutParams
            params?.bottomMargin = bottom.dpToPx(context)
            params?.topMargin = top.dpToPx(context)
            params?.leftMargin = left.dpToPx(context)
            params?.rightMargin = right.dpToPx(context)
            layoutParams = params
            requestLayout()
        }
    }

    fun View.setPaddingDp(left: Int, top: Int, right: Int, bottom: Int) = setPadding(
        left.dpToPx(context),
        top.dpToPx(context),
        right.dpToPx(context),
        bottom.dpToPx(context)
    )

    // The callers use these in their static form, LayoutHelper.f(view, ...).
    @JvmName("dpToPxOf")
    fun dpToPx(value: Int, context: Context): Int = value.dpToPx(context)

    @JvmName("setPaddingDpOf")
    fun setPaddingDp(view: View, left: Int, top: Int, right: Int, bottom: Int) = view.setPaddingDp(left, top, right, bottom)

    @JvmName("setMarginsDpOf")
    fun setMarginsDp(view: View, left: Int, top: Int, right: Int, bottom: Int) = view.setMarginsDp(left, top, right, bottom)

    /** The margins in dp, through the constraint sets when the parent is a MotionLayout. */
    fun setConstraintMargins(view: View, left: Int, top: Int, right: Int, bottom: Int) = view.setMargins(left, top, right, bottom)
}
