/*
 * Draws a white stroke around the view's edges from the top-left corner, fades it out, reports the
 * end of the cycle and repeats. Five value animators form a chain, each started from the previous
 * one's end listener: x runs right, y runs down, x runs back left, y runs back up, then the stroke
 * alpha drops to zero. The x and y listeners write the current point into shared fields and
 * invalidate, and onDraw appends a line to that point. The chain is wired and started once, at the
 * first size change, and is paused or resumed with window attachment.
 */
package com.dravetec.components.path

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

/**
 * View that traces a path along its edges, fades it out and then starts over.
 */
public class PathView
/**
 * Generates the (Context) and (Context, AttributeSet) constructors, so the view can be built in
 * code or inflated from XML.
 */
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    // Collects every drawn segment until restart clears it; the first lineTo on an empty path
    // starts from (0, 0), the top-left corner.
    private val path = Path()

    // Current end of the stroke in view pixels, written only by the x and y update listeners.
    private var pointX = 0F
    private var pointY = 0F

    // Horizontal edges always take longDuration and vertical edges shortDuration, whatever the
    // view's proportions.
    private val longDuration = 650L
    private val shortDuration = 250L

    private val maxAlpha: Int = 255

    // Runs after the fade finishes and just before the next cycle; it stays empty until
    // setFullAnimationEnded is called.
    private var fullAnimationEnded: () -> Unit = {}

    // Listeners are added only once, because a second startAnimations would attach duplicate
    // listeners.
    private var animationsStarted = false

    // These are lazy so that width and height are read on first access, in startAnimations after
    // the first layout; later size changes keep these ranges. For example, a 400×100 view moves x
    // over 0..400 and y over 0..100.
    private val widthExpandAnimation by lazy { ValueAnimator.ofFloat(0F, width.toFloat()) }
    private val heightExpandAnimation by lazy { ValueAnimator.ofFloat(0F, height.toFloat()) }
    private val widthCollapseAnimation by lazy { ValueAnimator.ofFloat(width.toFloat(), 0F) }
    private val heightCollapseAnimation by lazy { ValueAnimator.ofFloat(height.toFloat(), 0F) }
    private val alphaAnimationValue by lazy { ValueAnimator.ofInt(maxAlpha, 0) }
    private val xUpdateListener = ValueAnimator.AnimatorUpdateListener { animator ->
        pointX = animator.animatedValue as Float
        invalidate()
    }
    private val yUpdateListener = ValueAnimator.AnimatorUpdateListener { animator ->
        pointY = animator.animatedValue as Float
        invalidate()
    }

    private val strokePaint = StrokePaint()

    // Resets opacity and the path for a new cycle. pointX and pointY are already 0 here, because
    // both collapse animations end at 0.
    private fun restart() {
        strokePaint.alpha = maxAlpha
        path.reset()
        widthExpandAnimation.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Each invalidated frame adds one segment, so the path becomes a polyline through the
        // sampled points.
        path.lineTo(pointX, pointY)
        canvas.drawPath(path, strokePaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (!animationsStarted) {
            animationsStarted = true
            startAnimations()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Guarded because touching the lazy animators before the first size change would create
        // them with zero ranges.
        if (animationsStarted) allAnimations().forEach { it.resume() }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (animationsStarted) allAnimations().forEach { it.pause() }
    }

    private fun allAnimations(): List<ValueAnimator> = listOf(
        widthExpandAnimation,
        heightExpandAnimation,
        widthCollapseAnimation,
        heightCollapseAnimation,
        alphaAnimationValue
    )

    private fun startAnimations() {
        widthExpandAnimation.apply {
            duration = longDuration
            addUpdateListener(xUpdateListener)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    heightExpandAnimation.start()
                }
            })
        }

        heightExpandAnimation.apply {
            duration = shortDuration
            addUpdateListener(yUpdateListener)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    widthCollapseAnimation.start()
                }
            })
        }

        widthCollapseAnimation.apply {
            duration = longDuration
            addUpdateListener(xUpdateListener)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    heightCollapseAnimation.start()
                }
            })
        }

        heightCollapseAnimation.apply {
            duration = shortDuration
            addUpdateListener(yUpdateListener)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    alphaAnimationValue.start()
                }
            })
        }

        alphaAnimationValue.apply {
            duration = 200L
            addUpdateListener {
                strokePaint.alpha = it.animatedValue as Int
                invalidate()
            }
            addListener(object : Animator.AnimatorListener {
                // The callback runs before restart clears the path.
                override fun onAnimationEnd(animation: Animator) {
                    fullAnimationEnded.invoke()
                    restart()
                }

                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
            })
        }

        // Only the first animator is started here; the others follow through the end listeners.
        widthExpandAnimation.start()
    }

    fun setFullAnimationEnded(fullAnimationFinished: () -> Unit) {
        fullAnimationEnded = fullAnimationFinished
    }

    // Anti-aliased, dithered white stroke 15 px wide; the fade animator changes its alpha.
    private class StrokePaint : Paint(Paint.ANTI_ALIAS_FLAG) {
        init {
            isDither = true
            strokeWidth = 15f
            color = Color.WHITE
            style = Paint.Style.STROKE
        }
    }
}
