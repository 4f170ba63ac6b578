/*
 * Turns styling entities into view backgrounds and RecyclerView layout managers, and maps string
 * keys to values from lookup enums. applyBackground dispatches on the State type string to
 * background extension functions. createLayoutManager picks a linear or grid manager from
 * orientation and column count. The JvmStatic helpers let Java call the lookups as static methods.
 */
package com.dravetec.base.utils

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravetec.base.extensions.setInsetColorBackground
import com.dravetec.base.extensions.setInsetStroke
import com.dravetec.base.extensions.setOutlinedBackground
import com.dravetec.base.extensions.setRoundedBackground
import com.dravetec.base.extensions.setStyledBackground
import com.dravetec.base.extensions.setThreeColorGradient
import com.dravetec.base.extensions.toShapeType
import com.dravetec.base.utils.enums.ActionHeroLayout
import com.dravetec.base.utils.enums.ButtonTypeLookup
import com.dravetec.base.utils.enums.ListOrientationLookup
import com.dravetec.base.utils.enums.ModeLookup
import com.dravetec.core.styling.model.entity.State
import com.dravetec.core.utils.AppLogger

object LayoutStyler {

    fun View.applyBackground(selector: State?) {
        // A null selector or an unknown type falls to else and only logs, leaving the current
        // background in place; only "none" clears it.
        when (selector?.type) {
            "border" -> {
                setOutlinedBackground(
                    selector.strokeWidth,
                    selector.strokeColor,
                    selector.cornerRadius,
                    selector.shape.toShapeType()
                )
            }

            "solid_with_border" -> {
                // Needs a background colour; without one nothing changes, even if a border is set.
                selector.background?.let { color ->
                    setStyledBackground(
                        color,
                        selector.cornerRadius,
                        selector.shape.toShapeType(),
                        selector.strokeWidth,
                        selector.strokeColor
                    )
                }
            }

            "solid" -> {
                // When both a colour and a gradient are present, the rounded background is applied
                // first and the gradient call runs second. Missing gradient stops become 0, which
                // is a fully transparent colour.
                selector.background?.let { color ->
                    setRoundedBackground(
                        color,
                        selector.cornerRadius,
                        selector.shape.toShapeType()
                    )
                }
                selector.gradient?.let { gradient ->
                    setThreeColorGradient(
                        gradient.start ?: 0,
                        gradient.center ?: 0,
                        gradient.end ?: 0,
                        GradientDrawable.Orientation.RIGHT_LEFT
                    )
                }
            }

            "underline" -> {
                // layerInset is truncated to an Int, and a null layerInset is passed on as null.
                setInsetColorBackground(
                    selector.layerInset?.toInt(),
                    selector.strokeWidth,
                    selector.strokeColor
                )
            }

            "left_sideline" -> {
                setInsetStroke(
                    selector.strokeWidth,
                    selector.strokeColor
                )
            }

            "none" -> {
                background = null
            }

            else -> {
                AppLogger.info(
                    View::class.java.simpleName,
                    "applied not supported selector type ${selector?.type}"
                )
            }
        }
    }

    /**
     * A layout manager for use with row-types(List) data
     * Depending on the orientation provided we either use a basic linearLayout manager
     * or a grid linearlayout manager
     */
    fun createLayoutManager(
        context: Context,
        orientation: Int,
        columnCount: Int
    ): RecyclerView.LayoutManager =
        when {
            // HORIZONTAL always gets a linear manager whatever the column count, and VERTICAL with
            // one column does too. The non-short-circuit and gives the same result here as &&.
            orientation == RecyclerView.HORIZONTAL || ((orientation == RecyclerView.VERTICAL) and (columnCount == 1)) -> {
                LinearLayoutManager(context, orientation, false)
            }

            ((orientation == RecyclerView.VERTICAL) and (columnCount > 1)) -> {
                GridLayoutManager(context, columnCount)
            }

            else -> {
                throw IllegalArgumentException(
                    "Invalid orientation argument - $orientation, " +
                            "it should be ${RecyclerView.VERTICAL} or ${RecyclerView.HORIZONTAL}, please check your xml file"
                )
            }
        }.apply {
            // Both manager types are LinearLayoutManager, so this flag applies either way:
            // children are recycled into the pool when the RecyclerView is detached from its
            // window.
            recycleChildrenOnDetach = true
        }

    /**
     * Each helper returns one field of the entry its lookup finds for the key.
     */
    @JvmStatic
    fun iconNameFor(buttonType: String?) = ButtonTypeLookup.findByButtonKey(buttonType).iconName

    @JvmStatic
    fun layoutTypeFor(layoutType: String) = ActionHeroLayout.findByLayoutKey(layoutType).layoutType

    @JvmStatic
    fun orientationFor(orientationKey: String?) =
        ListOrientationLookup.findByListOrientationKey(orientationKey).orientation

    @JvmStatic
    fun listTypeFor(modeKey: String?) = ModeLookup.findByModeKey(modeKey).listType
}
