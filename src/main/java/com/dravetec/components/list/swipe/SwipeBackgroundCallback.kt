/*
 * Reveals a fixed-width action area behind a list item swiped left, and calls
 * SwipeCallback.onSwipe when the user then taps inside that area. ItemTouchHelper drives
 * onChildDraw, which offsets the item by an extra swipe width and paints the background and icon;
 * while nothing is revealed, it also installs a touch listener on the RecyclerView. Touches then
 * pass through three listeners in turn. Release marks the area as revealed and makes rows
 * unclickable, the next touch installs the end listener, and the following ACTION_UP resets the
 * item, restores clicks and fires onSwipe if the tap fell inside swipeBounds. configure must run
 * first to supply the context, callback, sizes, color and icon.
 */
package com.dravetec.components.list.swipe

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.dravetec.components.ComponentDimens
import com.dravetec.components.ComponentDrawables
import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.styling.model.entity.SelectorStyle
import com.dravetec.di.AppKoinComponent
import kotlin.math.roundToInt
import org.koin.core.component.inject

internal class SwipeBackgroundCallback : ItemTouchHelper.Callback(), AppKoinComponent {

    /** injection **/
    private val styling: StyleProvider by inject()

    /** variables **/
    private var context: Context? = null
    /**
     * When null, every item may swipe and a tap on the revealed area triggers nothing.
     */
    private var actions: SwipeCallback? = null
    /**
     * Set on release and read by convertToAbsoluteDirection to hold the item where it is.
     */
    private var swipeHandled: Boolean = false
    private var swipeState: SwipeVisibility = SwipeVisibility.GONE
    /**
     * Only set while the area is revealed, and tested against the tap point in onSwipeEnd.
     */
    private var swipeBounds: RectF? = null
    /**
     * The item last drawn, kept for drawLastBackground and cleared once a swipe ends.
     */
    private var lastViewHolder: ViewHolder? = null
    private var style: Dimensions? = null
    private var backgroundStyle: SelectorStyle? = null
    private val backgroundPaint = Paint()
    private var icon: Bitmap? = null

    /** functions **/
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder): Int {
        // No drag flags are given and only left swipes are allowed.
        return makeMovementFlags(0, ItemTouchHelper.LEFT)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: ViewHolder, target: ViewHolder): Boolean {
        return false
    }

    /**
     * Left empty: the action fires from the tap path in onSwipeEnd rather than from a completed
     * swipe.
     */
    override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
    }

    override fun onChildDraw(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean,
    ) {
        // Items the callback refuses get no offset, no background and no touch listener from this
        // method.
        actions?.let { callback ->
            if (!callback.canSwipe(viewHolder.bindingAdapterPosition)) {
                return
            }
        }
        // Offsets the item left by an extra swipe width: with a width of 80 and a dX of -30, the
        // item is translated by -110.
        super.onChildDraw(canvas, recyclerView, viewHolder, dX - getSwipeWidth(), dY, actionState, isCurrentlyActive)
        drawBackground(canvas, viewHolder, dX)

        // The release listener is installed only while nothing is revealed, so a revealed item
        // keeps its current listener.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && swipeState == SwipeVisibility.GONE) {
            attachReleaseListener(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }
        lastViewHolder = viewHolder
    }

    private fun drawIcon(canvas: Canvas, view: View) {
        // The icon is centred horizontally in the swipe-width strip at the item's right edge and
        // centred vertically in the item.
        val halfIconSpace = getSwipeWidth().div(2)
        val halfHeight = (view.bottom - view.top) / 2
        val iconCenterX = (view.right - halfIconSpace).toInt()
        val iconCenterY = view.bottom - halfHeight
        // Used as a half size, so the icon spans twice this value. A size of 12 centred at (300,
        // 50) gives Rect(288, 38, 312, 62).
        val halfIconSize = getIconSize()
        val bounds = Rect(
            iconCenterX - halfIconSize,
            iconCenterY - halfIconSize,
            iconCenterX + halfIconSize,
            iconCenterY + halfIconSize,
        )
        icon?.let { bitmap ->
            if (!bitmap.isRecycled) {
                // The bitmap is scaled into bounds; a recycled bitmap is skipped.
                canvas.drawBitmap(bitmap, null, bounds, null)
            }
        }
    }

    private fun drawBackground(canvas: Canvas, viewHolder: ViewHolder, dX: Float) {
        val itemView = viewHolder.itemView
        // The left edge follows the finger: with right at 400, a width of 80 and a dX of -30, the
        // area runs from 290 to 400.
        val background = RectF(
            itemView.right.toFloat() - getSwipeWidth() + dX,
            itemView.top.toFloat(),
            itemView.right.toFloat(),
            itemView.bottom.toFloat(),
        )
        backgroundPaint.color = getBackgroundColor()
        canvas.drawRoundRect(background, 0f, 0f, backgroundPaint)
        drawIcon(canvas, itemView)
        // Reset on every draw and kept only once the state is RIGHT_VISIBLE, so taps before the
        // reveal never match.
        swipeBounds = null
        if (swipeState == SwipeVisibility.RIGHT_VISIBLE) {
            swipeBounds = background
        }
    }

    private fun loadIconBitmap(context: Context?, resId: Int): Bitmap? {
        val drawable = context?.let { ContextCompat.getDrawable(context, resId) }
        // Rasterises the drawable once at its intrinsic size; with no context, every step yields
        // null and there is no icon.
        val bitmap = drawable?.let { Bitmap.createBitmap(it.intrinsicWidth, it.intrinsicHeight, Bitmap.Config.ARGB_8888) }
        val canvas = bitmap?.let { Canvas(it) }
        canvas?.let { drawable?.setBounds(0, 0, canvas.width, canvas.height) }
        canvas?.let { drawable?.draw(canvas) }
        return bitmap
    }

    private fun getSwipeWidth(): Float {
        // Falls back in order: the style's view width, then the swipe_action_width dimension, then
        // 0 when no context is set.
        return style?.mobile?.viewWidth?.toFloat() ?: context?.resources?.getDimension(ComponentDimens.swipe_action_width) ?: 0f
    }

    private fun getIconSize(): Int {
        // Uses the same fallback order as getSwipeWidth, with the dimension rounded to whole
        // pixels.
        return style?.mobile?.iconSize ?: context?.resources?.getDimension(ComponentDimens.swipe_icon_size)?.roundToInt() ?: 0
    }

    private fun getBackgroundColor(): Int {
        // When no selector style was found, a fixed color constant is used.
        return backgroundStyle?.normal?.background ?: -0x10000
    }

    /**
     * Changes the clickable flag only on children attached at that moment.
     */
    private fun setChildrenClickable(recyclerView: RecyclerView, isClickable: Boolean) {
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            child.isClickable = isClickable
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun attachTouchListener(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean,
    ) {
        // Each attach method replaces the RecyclerView's single OnTouchListener, so only one stage
        // is active at a time.
        recyclerView.setOnTouchListener { view, event ->
            onSwipeTouch(
                canvas, recyclerView, viewHolder,
                dX, dY, actionState, isCurrentlyActive, view, event,
            )
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun attachReleaseListener(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean,
    ) {
        recyclerView.setOnTouchListener { view, event ->
            onSwipeRelease(
                canvas, recyclerView, viewHolder,
                dX, dY, actionState, isCurrentlyActive, view, event,
            )
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun attachEndListener(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean,
    ) {
        // No dX is passed because the end stage always redraws the item at an offset of 0.
        recyclerView.setOnTouchListener { view, event ->
            onSwipeEnd(
                canvas, recyclerView, viewHolder,
                dY, actionState, isCurrentlyActive, view, event,
            )
        }
    }

    private fun onSwipeTouch(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean,
        view: View,
        event: MotionEvent,
    ): Boolean {
        // Any event, even a move, advances to the end stage. Returning false lets the list still
        // handle the event.
        attachEndListener(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        return false
    }

    private fun onSwipeRelease(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean,
        view: View,
        event: MotionEvent,
    ): Boolean {
        // Only ACTION_UP or ACTION_CANCEL counts as a release; any other event clears
        // swipeHandled.
        swipeHandled = (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP)
        if (swipeHandled) {
            swipeState = SwipeVisibility.RIGHT_VISIBLE
            if (swipeState != SwipeVisibility.GONE) {
                attachTouchListener(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                // Rows stay unclickable while the action is revealed, so a tap closes the reveal
                // rather than opening a row.
                setChildrenClickable(recyclerView, false)
            }
        }
        return false
    }

    private fun ignoreTouch(view: View, event: MotionEvent): Boolean {
        return false
    }

    private fun onSwipeEnd(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: ViewHolder,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean,
        view: View,
        event: MotionEvent,
    ): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // Redraws the item at an offset of 0 on the canvas captured when the listener was
            // attached.
            super.onChildDraw(canvas, recyclerView, viewHolder, 0f, dY, actionState, isCurrentlyActive)
            // Swaps in a listener that always returns false, so later touches reach the list
            // untouched until the next swipe.
            recyclerView.setOnTouchListener { view, event -> ignoreTouch(view, event) }
            setChildrenClickable(recyclerView, true)
            swipeHandled = false
            actions?.let {
                // onSwipe fires only when actions is set and the tap landed inside the revealed
                // area; a tap elsewhere just closes it.
                if (swipeBounds?.contains(event.x, event.y) == true) {
                    if (swipeState == SwipeVisibility.RIGHT_VISIBLE) {
                        actions?.onSwipe(viewHolder.adapterPosition)
                    }
                }
            }
            swipeState = SwipeVisibility.GONE
            // Rebinds the row so that it is drawn again at rest.
            recyclerView.adapter?.notifyItemChanged(viewHolder.adapterPosition)
            lastViewHolder = null
        }
        return false
    }

    // While the swipe action stays revealed, the item is kept from settling back or being swiped away
    override fun convertToAbsoluteDirection(flags: Int, layoutDirection: Int): Int {
        if (swipeHandled) {
            // Each call returns 0 while the swipe is handled, and the flag stays set only while
            // the state is not GONE.
            swipeHandled = swipeState != SwipeVisibility.GONE
            return 0
        }
        return super.convertToAbsoluteDirection(flags, layoutDirection)
    }

    /**
     * Redraws the last item's background at a dX of 0, so the area spans exactly the swipe width;
     * it does nothing once a tap has ended the swipe.
     */
    fun drawLastBackground(canvas: Canvas) {
        lastViewHolder?.let { viewHolder ->
            drawBackground(canvas, viewHolder, 0f)
        }
    }

    /**
     * Must be called before drawing. Without it, sizes fall back to 0, no icon is drawn and the
     * fixed fallback color is used.
     */
    fun configure(context: Context, actions: SwipeCallback?, style: Dimensions?) {
        this.context = context
        this.actions = actions
        this.style = style
        backgroundStyle = styling.getSelectorStyle("swipe_background")
        icon = loadIconBitmap(context, ComponentDrawables.ic_remove_24)
    }

    companion object
}
