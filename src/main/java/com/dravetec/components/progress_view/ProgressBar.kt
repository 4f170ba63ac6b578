/*
 * Draws a horizontal bar: a full-size rounded track, with a rounded fill over it whose width is a
 * percentage of the measured width. bind stores the model and reads colours and corner radius from
 * the injected style provider under the given tag. It passes a positive percentile to setProgress,
 * which makes the view visible and waits until the view has a width before applying the model.
 * Applying the model either sets the fill width at once or runs an animator that grows it from
 * zero and stops once it passes the target. onDraw paints the track and then the fill, and
 * detaching cancels any running animation.
 */
package com.dravetec.components.progress_view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.components.progress_view.model.ProgressBarStyle
import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.utils.AppLogger
import com.dravetec.di.AppKoinComponent
import org.koin.core.component.inject

class ProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes), AppKoinComponent {

    /**
     * Percentile of the latest model passed to setProgress; progressWidth scales it by the
     * measured width to get the target fill width.
     */
    private var progressPercent: Double = 0.0
    private var cornerRadius: Float = 0f

    /**
     * Right edge of the drawn fill in pixels and the only width onDraw uses for it, so it must be
     * set directly or by the animator before any progress shows.
     */
    private var animatedWidth = 0f

    private var style: ProgressBarStyle? = null
    private var model: ProgressBarModel? = null
    private val stylingManager: StyleProvider by inject()

    private val progressPaint = Paint()
    private val trackPaint = Paint()
    /**
     * The range is set to the view width at each start, so a first access before measuring (a
     * cancel on detach) does not fix it at zero.
     */
    private val animator: ValueAnimator by lazy { ValueAnimator.ofFloat(0f, width.toFloat()) }

    // Stops the animation once it passes the target progress width
    private val updateListener = ValueAnimator.AnimatorUpdateListener {
        when {
            // Example: with a measured width of 400 and 25 percent the target is 100, so the
            // animator running from 0 to 400 is cancelled at the first frame past 100, and the
            // fill keeps the last value at or below 100.
            it.animatedValue as Float > progressWidth.toFloat() -> cancelAnimation()
            else -> {
                animatedWidth = it.animatedValue as Float
                invalidate()
            }
        }
    }

    init {
        // Hidden until a positive percentile arrives through setProgress.
        visibility = GONE
        progressPaint.flags = Paint.ANTI_ALIAS_FLAG
        trackPaint.flags = Paint.ANTI_ALIAS_FLAG
    }

    /**
     * Reads measuredWidth, so it is zero before measurement; applyWhenLaidOut therefore applies
     * the model only once the view has a width.
     */
    val progressWidth: Float get() = (measuredWidth * progressPercent / 100.0).toFloat()

    /**
     * Both bounds are valid values: 100.0 is accepted, while -0.1 is not.
     */
    fun isOutOfRange(value: Double) = value < 0.0 || value > 100.0

    fun applyModel(model: ProgressBarModel) {
        if (model.animationEnabled) {
            startAnimation(model.animationDuration)
        } else {
            // Without animation the fill jumps straight to the target width.
            animatedWidth = progressWidth
        }
    }

    fun drawTrack(canvas: Canvas?) {
        val rect = RectF(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())
        canvas?.drawRoundRect(rect, cornerRadius, cornerRadius, trackPaint)
    }

    fun drawProgress(canvas: Canvas?) {
        val rect = RectF(0f, 0f, animatedWidth, measuredHeight.toFloat())
        canvas?.drawRoundRect(rect, cornerRadius, cornerRadius, progressPaint)
    }

    /**
     * The style is resolved again on every call; with a null tag the previous style, if any, is
     * kept and its colours are applied again.
     */
    fun bind(tag: String?, progressModel: ProgressBarModel) {
        model = progressModel
        tag?.let {
            style = ProgressBarStyle.fromStyling(it, stylingManager)
        } ?: run {
            AppLogger.error(ProgressBar::class.java.simpleName, "Progress bar tag is null")
        }

        // Each paint keeps its earlier colour when the style gives no value for it.
        style?.backgroundStyle?.normal?.background?.toInt()?.let {
            trackPaint.color = it
        }

        style?.progressStyle?.normal?.background?.toInt()?.let {
            progressPaint.color = it
        }

        // A missing corner radius keeps the earlier radius, initially 0 (square corners), and logs
        // an error.
        style?.progressStyle?.normal?.cornerRadius?.toFloat()?.let {
            cornerRadius = it
        } ?: run {
            AppLogger.error(ProgressBar::class.java.simpleName, "Progress bar style is null")
        }

        when {
            // An out-of-range value only logs; progressPercent, the fill and the visibility stay
            // as they were.
            isOutOfRange(progressModel.percentile) -> {
                AppLogger.warn(
                    ProgressBar::class.java.simpleName,
                    progressModel.percentile.toString() + " is invalid value for ProgressBar. Value has to be between 0.0 and 100.0"
                )
            }

            // A value of exactly 0, or an out-of-range value, never calls setProgress, so the view
            // keeps its prior visibility, GONE from init; 0 clears the progress of a prior model.
            progressModel.percentile > 0 -> {
                setProgress(progressModel)
            }

            else -> {
                progressPercent = 0.0
                animatedWidth = 0f
                invalidate()
            }
        }
    }

    fun startAnimation(duration: Long) {
        AppLogger.debug(ProgressBar::class.java.simpleName, "start animation $duration")
        with(animator) {
            setFloatValues(0f, width.toFloat())
            setDuration(duration)
            addUpdateListener(updateListener)
        }
        // Reset so that a frame drawn before the first animator update shows an empty fill rather
        // than the previous width.
        animatedWidth = 0f
        animator.start()
    }

    fun cancelAnimation() {
        animator.cancel()
    }

    // Defers applying the model until the view has been measured
    fun applyWhenLaidOut(model: ProgressBarModel) {
        // A zero measured width means no layout pass has happened yet, so the work is posted to
        // run later instead of computing a zero target width now.
        if (measuredWidth != 0) {
            applyModel(model)
            invalidate()
        } else {
            post { applyModelAfterLayout(this, model) }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // When the view is added to a window again, this applies the stored model again, since
        // detaching cancels the animator.
        model?.let { applyWhenLaidOut(it) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawTrack(canvas)
        drawProgress(canvas)
    }

    fun setProgress(model: ProgressBarModel) {
        visibility = VISIBLE
        // Stored before applyWhenLaidOut because progressWidth reads it when the model is applied.
        progressPercent = model.percentile
        applyWhenLaidOut(model)
    }

    companion object {
        /**
         * Takes the bar explicitly so that the lambda posted from applyWhenLaidOut can call it.
         */
        private fun applyModelAfterLayout(progressBar: ProgressBar, model: ProgressBarModel) {
            progressBar.applyModel(model)
            progressBar.invalidate()
        }
    }
}
