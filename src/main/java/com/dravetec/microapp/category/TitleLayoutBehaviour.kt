/*
 * Moves a TextView in step with a CoordinatorLayout's AppBarLayout and fades a title layout inside
 * the app bar as it collapses. CoordinatorLayout links the text view to any AppBarLayout through
 * layoutDependsOn, then calls onDependentViewChanged on each app bar move to set the text view's
 * position and the title layout's alpha.
 */
package com.dravetec.microapp.category

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.dravetec.microapp.ViewIds
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

internal class TitleLayoutBehaviour @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CoordinatorLayout.Behavior<TextView>() {

    private var targetView: View? = null

    /**
     * A found view is kept for later calls; while not found, the lookup is repeated on each call.
     */
    private fun findTargetView(collapsingToolbar: ViewGroup): View? {
        if (targetView == null) {
            targetView = collapsingToolbar.findViewById(ViewIds.titleLayout)
        }
        return targetView
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: TextView, dependency: View): Boolean {
        return dependency is AppBarLayout
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: TextView,
        dependency: View
    ): Boolean {
        val range = (dependency as AppBarLayout).totalScrollRange
        // With a scroll range of 200, app bar y goes from 0 to -200, so the text moves from -200
        // to 0 and slides in as the bar collapses.
        child.y = (-range - dependency.y)

        // Fade the target view out as the app bar collapses
        findTargetView(dependency)?.alpha = 1f - min(1f, max(0f, abs(dependency.y / range)))

        return super.onDependentViewChanged(parent, child, dependency)
    }
}
