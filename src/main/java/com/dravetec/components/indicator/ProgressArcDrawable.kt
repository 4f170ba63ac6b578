/*
 * Draws a circular progress ring that fills clockwise from the top over the model's duration.
 * start posts a one-off timeout on the main looper that calls the model. It also schedules this
 * drawable as a Runnable through its callback every 64 ms, and each frame adds a fixed step to
 * progress and redraws. stop clears progress, the timeout and the pending frame.
 */
package com.dravetec.components.indicator

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.SystemClock

import com.dravetec.components.indicator.model.IndicatorModel

class ProgressArcDrawable(private val model: IndicatorModel) : Drawable(), Drawable.Callback, Runnable {
    private val progressPaint: Paint = Paint()
    private val trackPaint: Paint

    private val frameDelay: Int = 64 // delay between animation frames in ms
    private val arcBounds: RectF = RectF()
    private var progress: Float? = null
    private var progressStep: Float = 0f
    private val handler = Handler(Looper.getMainLooper())
    private val timeoutRunnable = Runnable { model.onProgressTimeout() }

    init {
        progressPaint.run {
            color = model.progressStrokeColor
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
            strokeWidth = model.progressStrokeWidth
        }

        trackPaint = Paint(progressPaint).apply {
            color = model.progressStrokeSecondaryColor
        }
    }

    fun scheduleNextFrame() {
        // Removing any pending frame first keeps only one frame queued at a time.
        unscheduleSelf(this)
        scheduleSelf(this, SystemClock.uptimeMillis() + frameDelay)
    }

    override fun run() {
        progress = progress?.plus(progressStep)
        invalidateSelf()
        scheduleNextFrame()
    }

    override fun onBoundsChange(bounds: Rect) {
        // Insetting by half the stroke width keeps the ring's stroke inside the bounds.
        var radius = model.progressStrokeWidth / 2
        arcBounds.set(
            bounds.left + radius,
            bounds.top + radius,
            bounds.right - radius,
            bounds.bottom - radius,
        )
    }

    fun start() {
        // A running ring ignores repeated start calls, so the timeout is posted once per run.
        if (progress != null) return

        handler.postDelayed(timeoutRunnable, model.progressDurationInMillis.toLong())

        progress = 0f
        // For 3000 ms this is about 1/46 per 64 ms frame, so progress reaches 1 near the end of
        // the duration. It keeps growing after that until stop is called.
        progressStep = 1f / (model.progressDurationInMillis / frameDelay)
        scheduleNextFrame()
    }

    fun stop() {
        progress = null
        handler.removeCallbacks(timeoutRunnable)
        unscheduleSelf(this)
    }

    override fun draw(canvas: Canvas) {
        progress?.let {
            // Progress 0.5 sweeps 180°, drawn from 270° (the top) over the full track circle.
            val sweepAngle = 360 * it
            canvas.drawArc(arcBounds, 0f, 360f, false, trackPaint)
            canvas.drawArc(arcBounds, 270f, sweepAngle, false, progressPaint)
        }
    }

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) =
        invalidateDrawable(who)

    override fun unscheduleDrawable(who: Drawable, what: Runnable) =
        unscheduleSelf(what)

    override fun invalidateDrawable(who: Drawable) = invalidateSelf()

    override fun setAlpha(alpha: Int) = Unit

    override fun setColorFilter(colorFilter: ColorFilter?) = Unit

    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
