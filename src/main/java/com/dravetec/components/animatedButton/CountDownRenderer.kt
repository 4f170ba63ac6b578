/*
 * Paints a two-color countdown bar across a view, driven by a ValueAnimator whose range comes from
 * an AnimatedButtonTimer's duration and remaining time. Each animator update stores the fraction
 * and invalidates the attached view, whose draw pass calls drawProgress. The active flag decides
 * whether anything is drawn, while the animator can be cancelled on its own, which freezes the bar
 * at its last fraction.
 */
package com.dravetec.components.animatedButton

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View

class CountDownRenderer(private val countDownController: AnimatedButtonTimer) {

    private var targetView: View? = null

    var focused = false

    private var progressColor: Int = 0
    private var idleColor: Int = 0
    private var focusedColor: Int = 0

    private var progressPaint = Paint(progressColor)
    private var idlePaint = Paint(idleColor)
    private var focusedPaint = Paint(focusedColor)

    /**
     * Assigning any value first pauses, unhooks and cancels the previous animator, so at most one
     * animator updates the fraction; assigning null is how the animation is cancelled.
     */
    private var animator: ValueAnimator? = null
        set(value) {
            field?.let { oldValue ->
                oldValue.pause()
                oldValue.removeAllUpdateListeners()
                oldValue.cancel()
            }
            field = value
        }

    private var progressFraction: Float = 0f
        set(value) {
            field = value
            targetView?.invalidate()
        }

    private var active = false

    private fun createAnimator(): ValueAnimator? {
        val currentRemainingMillis = countDownController.getRemainingMillis()
        val duration = countDownController.getDurationMillis()
        // Nothing to animate without a duration or remaining time.
        return if (duration <= 0L || currentRemainingMillis <= 0L) {
            null
        } else {
            // Example: duration 30000 ms with 12000 ms remaining starts at 0.6 and runs to 1 over
            // 12000 ms, keeping pace with the timer.
            val currentProgress = 1f - (currentRemainingMillis.toFloat() / duration.toFloat())
            ValueAnimator.ofFloat(currentProgress, 1f).apply {
                this.duration = currentRemainingMillis
                addUpdateListener {
                    this@CountDownRenderer.progressFraction = it.animatedValue as Float
                }
            }
        }
    }

    fun drawProgress(canvas: Canvas, width: Int, height: Int) {
        if (active) {
            val paint = if (focused) focusedPaint else idlePaint

            // With width 200 and fraction 0.25, pixels 0 to 50 get the focused or idle paint for
            // the elapsed part and pixels 50 to 200 get the progress paint.
            canvas.drawRect(0f, 0f, width * progressFraction, height * 1f, paint)
            canvas.drawRect(1f * width * progressFraction, 0f, width * 1f, height * 1f, progressPaint)
        }
    }

    fun stop() {
        cancelAnimator()
    }

    private fun cancelAnimator() {
        animator = null
    }

    fun restartAnimation() {
        cancelAnimator()
        animator = createAnimator()?.apply {
            start()
        }
    }

    fun clearTargetView() {
        targetView = null
    }

    fun attachView(targetView: View) {
        this.targetView = targetView
    }

    fun startProgress() {
        active = true
        restartAnimation()
    }

    /**
     * Clearing active makes drawProgress paint nothing; the stored fraction stays until a new
     * animator sets it.
     */
    fun stopProgress() {
        stop()
        active = false
    }

    fun setColors(
        progressColor: Int? = null,
        idleColor: Int? = null,
        focusedAccentColor: Int? = null
    ) {
        this.progressColor = progressColor ?: this.progressColor
        this.idleColor = idleColor ?: this.idleColor
        // The focused color falls back to the idle color passed in this call, then to the previous
        // focused color; all three paints are rebuilt so the colors apply on the next draw.
        this.focusedColor = focusedAccentColor ?: idleColor ?: this.focusedColor
        this.progressPaint = Paint().apply { color = this@CountDownRenderer.progressColor }
        this.idlePaint = Paint().apply { color = this@CountDownRenderer.idleColor }
        this.focusedPaint = Paint().apply { color = this@CountDownRenderer.focusedColor }
    }
}
