/*
 * Builds a vertical stack of button rows: setup clears the layout, then buildRows turns each inner
 * list into a ConstraintLayout Flow helper placed under the previous one. Buttons become direct
 * children of this layout, and each Flow only positions them through its referenced ids. The gap
 * fields hold dimension resource ids, which are turned into pixels when a Flow is made or
 * constrained.
 */
package com.dravetec.components.button.container

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.dravetec.components.ComponentDimens
import com.dravetec.components.button.Button

/**
 * Vertical stack that lays out [Button]s hierarchically.
 *
 * ButtonsStack is designed to handle multiple Buttons and display them vertically.
 * Each level of the stack is essentially a Flow element of available Buttons that is
 * anchored to the previous Flow.
 *
 */
class ButtonsStack @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Resource id taken from the flow_verticalGap attribute; when no attributes are passed or the
     * attribute is missing, the default dimension is used.
     */
    private val verticalGap: Int? = attrs?.getAttributeResourceValue(
        "http://schemas.android.com/apk/res-auto",
        "flow_verticalGap",
        ComponentDimens.defaultFlowVerticalGap
    ) ?: ComponentDimens.defaultFlowVerticalGap

    private val horizontalGap: Int? = attrs?.getAttributeResourceValue(
        "http://schemas.android.com/apk/res-auto",
        "flow_horizontalGap",
        ComponentDimens.defaultFlowHorizontalGap
    ) ?: ComponentDimens.defaultFlowHorizontalGap

    /**
     * Buttons are added to this layout, not to the Flow, and referencedIds keeps the list order as
     * their left-to-right order. A button that already has a parent makes addView throw.
     */
    private fun Flow.populateFlow(buttonRow: List<Button>) {
        buttonRow.forEach { button -> this@ButtonsStack.addView(button) }
        referencedIds = buttonRow.map(Button::getId).toIntArray()
    }

    /**
     * For rows [[a, b], [c]], the first Flow is pinned to the parent's top and the second to the
     * first Flow's bottom. An empty outer list adds nothing.
     */
    private fun buildRows(buttonsToRowsMap: List<List<Button>>) {
        var previousRowId: Int? = null
        buttonsToRowsMap.forEach { buttonRow ->

            createFlow().also { flowGroup ->
                addView(flowGroup)
                // The Flow is added before this call because the constraint set is cloned from the
                // current children.
                flowGroup.applyFlowConstraints(previousRowId)
                flowGroup.populateFlow(buttonRow)
                previousRowId = flowGroup.id
            }
        }
    }

    /**
     * Replaces this Flow's start, end and top constraints, then applies the cloned set back to the
     * whole layout.
     */
    private fun Flow.applyFlowConstraints(previousFlowId: Int?) {
        val set = ConstraintSet()
        set.clone(this@ButtonsStack)

        set.clear(id, ConstraintSet.END)
        set.clear(id, ConstraintSet.START)
        set.clear(id, ConstraintSet.TOP)

        set.connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        set.connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)

        previousFlowId?.let {
            set.connect(id, ConstraintSet.TOP, previousFlowId, ConstraintSet.BOTTOM, this@ButtonsStack.resources.getDimensionPixelOffset(horizontalGap!!))
        }
            ?: set.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)

        set.applyTo(this@ButtonsStack)
    }

    private fun createFlow(): Flow {
        val row = Flow(context)
        row.id = View.generateViewId()
        // Wrap chain lets a long row spill onto more lines, spaced by the vertical gap.
        row.setWrapMode(Flow.WRAP_CHAIN)
        row.setHorizontalStyle(Flow.CHAIN_PACKED)
        row.setHorizontalAlign(Flow.HORIZONTAL_ALIGN_START)
        row.setOrientation(Flow.HORIZONTAL)
        row.setHorizontalBias(0f)
        row.setHorizontalGap(row.resources.getDimensionPixelOffset(horizontalGap!!))
        row.setVerticalGap(row.resources.getDimensionPixelOffset(verticalGap!!))
        row.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        return row
    }

    /**
     * A later call replaces all earlier rows, and null leaves the stack empty.
     */
    fun setup(buttonRows: List<List<Button>>?) {
        removeAllViews()

        buttonRows ?: return

        buildRows(buttonRows)
    }
}
