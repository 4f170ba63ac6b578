/*
 * Draws a loader either as an arc sweeping around a circle or as a bar filling left to right,
 * driven by the `progress` value that a repeating ObjectAnimator animates. XML attributes set the
 * type, stroke width, duration and colours at construction. bindModel can later switch the type
 * and auto-start flag, and can apply colours and stroke width from a style read through the
 * injected StyleProvider. onMeasure sizes the view for its type and, for the circle, computes the
 * arc bounds that onDraw uses. When auto-start is on, animation starts on attach and on each size
 * change; it is cancelled on detach.
 */
package com.dravetec.components.loader

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.dravetec.components.R
import com.dravetec.components.loader.model.LoaderConfig
import com.dravetec.components.progress_view.model.ProgressBarStyle
import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.utils.AppLogger
import com.dravetec.di.AppKoinComponent
import org.koin.core.component.inject

/**
 * attrs is non-nullable, so the view can only be created with an AttributeSet, such as the one XML
 * inflation passes.
 */
class Loader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyle: Int = 0) :
    View(context, attrs, defStyle), AppKoinComponent {

    /**
     * Holds a percentage (0 to 100) for the circular type and a pixel offset along the width for
     * the horizontal type. The setter redraws, which is how the animator's updates reach the
     * screen.
     */
    var progress = 0f
        set(value) {
            field = value
            invalidate()
        }

    private var loaderModel: LoaderConfig? = null

    private val progressAnimator by lazy {
        // The end value is set on first use and again by each startAnimation: 100 for circular (a
        // percentage), or the view's current width in pixels for horizontal. If this runs before
        // layout, the horizontal end value is 0.
        ObjectAnimator.ofFloat(this, "progress", if (loaderType == CIRCULAR_LOADER) 100f else width.toFloat())
    }

    private val stylingManager by inject<StyleProvider>()

    private var autoStart = false

    private var strokeWidth = 12f

    private var loaderType = HORIZONTAL_LOADER

    private var duration = 2000

    /**
     * Canvas angles run clockwise from three o'clock, so -90 starts the arc at the top.
     */
    private val startAngle = -90

    private var progressColor = Color.GREEN

    private var trackColor = Color.LTGRAY

    private val bounds = RectF()

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        applyAttributes(context, attrs)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        when (loaderType) {
            CIRCULAR_LOADER -> {
                val minw: Int = suggestedMinimumWidth
                val minh: Int = suggestedMinimumHeight
                val w: Int = getDefaultSize(minw, widthMeasureSpec)
                val h: Int = getDefaultSize(minh, heightMeasureSpec)
                // The circle needs a square, so the smaller side wins: 300 by 200 gives 200 by
                // 200.
                val chosenDimension = w.coerceAtMost(h)
                setMeasuredDimension(chosenDimension, chosenDimension)

                // The stroke is centred on the oval's outline, so insetting by half the stroke
                // keeps it inside the view: stroke 12 on 200 gives bounds from 6 to 194.
                bounds.set(
                    0f + strokeWidth / 2,
                    0f + strokeWidth / 2,
                    chosenDimension - strokeWidth / 2,
                    chosenDimension - strokeWidth / 2
                )
            }

            HORIZONTAL_LOADER -> {
                // The measure specs are ignored here: the width is 35% of the screen (1080 px
                // gives 378) and the height is the stroke width, truncated.
                setMeasuredDimension(
                    (context.resources.displayMetrics.widthPixels * 35 / 100f).toInt(),
                    strokeWidth.toInt()
                )
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A bound model's interval takes precedence over the XML duration.
        if (autoStart) startAnimation(loaderModel?.intervalMillis ?: duration.toLong())
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling also fires onAnimationEnd, which resets progress to 0 before the listeners
        // are removed.
        progressAnimator.cancel()
        progressAnimator.removeAllListeners()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        AppLogger.debug(Loader::class.java.simpleName, "::component onSizeChanged: ${width.toFloat()} new $w")
        // Restarting here lets the horizontal end value pick up the new width, which is 0 before
        // the first layout.
        if (autoStart) startAnimation(loaderModel?.intervalMillis ?: duration.toLong())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        when (loaderType) {
            CIRCULAR_LOADER -> drawCircular(canvas)
            HORIZONTAL_LOADER -> drawHorizontal(canvas)
        }
    }

    fun startAnimation(duration: Long) {
        AppLogger.debug(
            Loader::class.java.simpleName,
            "::start loader animation with $duration duration for ${if (loaderType == CIRCULAR_LOADER) "circular" else "horizontal"} loader"
        )

        // With a single value this is the end value only; the start is read from the current
        // progress when the animation starts.
        progressAnimator.setFloatValues(if (loaderType == CIRCULAR_LOADER) 100f else width.toFloat())
        progressAnimator.duration = duration
        progressAnimator.interpolator = DecelerateInterpolator()
        progressAnimator.addListener(progressListener)
        // The animation repeats a fixed, large number of times rather than using
        // ValueAnimator.INFINITE.
        progressAnimator.repeatCount = 21474836
        progressAnimator.start()
    }

    /**
     * requestLayout is needed because the horizontal height and the circular bounds inset both
     * depend on the stroke width.
     */
    private fun setStrokeWidth(width: Float) {
        strokeWidth = width
        trackPaint.strokeWidth = strokeWidth
        progressPaint.strokeWidth = strokeWidth
        invalidate()
        requestLayout()
    }

    private fun setupPaintForLoaderByType(loaderType: Int) {
        // Only the circular type switches to stroke style; Paint defaults to FILL, which the
        // horizontal bars rely on.
        if (loaderType == CIRCULAR_LOADER) {
            trackPaint.style = Paint.Style.STROKE
            progressPaint.style = Paint.Style.STROKE
        }
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet) {
        // Colours are read with getInt, so they must be given as colour values rather than
        // references; recycle in finally releases the TypedArray even if a read throws.
        context.theme.obtainStyledAttributes(attrs, R.styleable.Loader, 0, 0).apply {
            try {
                loaderType = getInt(R.styleable.Loader_loaderType, loaderType)
                strokeWidth = getDimension(R.styleable.Loader_strokeWidth, strokeWidth)
                duration = getInt(R.styleable.Loader_duration, duration)
                progressColor = getInt(R.styleable.Loader_progressColor, progressColor)
                trackColor = getInt(R.styleable.Loader_trackColor, trackColor)
            } finally {
                recycle()
            }
        }

        setupPaintForLoaderByType(loaderType)

        trackPaint.apply {
            color = trackColor
            strokeWidth = this@Loader.strokeWidth
        }
        progressPaint.apply {
            color = progressColor
            strokeWidth = this@Loader.strokeWidth
        }
    }

    fun applyStyle(style: ProgressBarStyle?) {
        AppLogger.debug(
            Loader::class.java.simpleName,
            "::apply loader style: $style for ${if (loaderType == CIRCULAR_LOADER) "circular" else "horizontal"} loader"
        )
        // Colours change only when both the progress and background stroke colours are present; if
        // either is missing, both stay as they were.
        style?.progressStyle?.normal?.strokeColor?.let { progressColor ->
            style.backgroundStyle?.normal?.strokeColor?.let { trackColor ->
                setColors(progressColor.toInt(), trackColor.toInt())
            }
        }
        // Stroke width is applied independently of the colours.
        style?.progressStyle?.normal?.strokeWidth?.let {
            setStrokeWidth(it.toFloat())
        }
    }

    private fun drawCircular(canvas: Canvas) {
        canvas.drawOval(bounds, trackPaint)

        // Converts a percentage to degrees: progress 25 gives a 90-degree sweep.
        val sweep = 360 * progress / 100
        canvas.drawArc(bounds, startAngle.toFloat(), sweep, false, progressPaint)
    }

    private fun drawHorizontal(canvas: Canvas) {
        // The filled part spans 0 to progress and the track covers the rest: width 378 and
        // progress 100 give 0–100 in progress colour and 100–378 in track colour.
        canvas.drawRect(
            RectF(
                0F,
                0F,
                progress,
                canvas.height.toFloat()
            ),
            progressPaint
        )
        canvas.drawRect(
            RectF(
                progress,
                0F,
                canvas.width.toFloat(),
                canvas.height.toFloat()
            ),
            trackPaint
        )
    }

    fun setColors(progressColor: Int, trackColor: Int) {
        this.progressColor = progressColor
        this.trackColor = trackColor

        progressPaint.color = progressColor
        trackPaint.color = trackColor

        invalidate()
        requestLayout()
    }

    /**
     * Binding does not start the animation; autoStart only takes effect on the next attach or size
     * change.
     */
    fun bindModel(styleName: String? = "loader", loaderModel: LoaderConfig) {
        this.loaderModel = loaderModel
        autoStart = loaderModel.enabled
        // The model's retryCount supplies the type, matched against the companion constants (0
        // circular, 1 horizontal).
        loaderType = loaderModel.retryCount
        setupPaintForLoaderByType(loaderType)
        // A null styleName skips styling; otherwise the named style is looked up and applied.
        styleName?.let {
            val progressBarStyle = ProgressBarStyle.fromStyling(it, stylingManager)
            applyStyle(progressBarStyle)
        }
    }

    private val progressListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) { /* NOP */
        }

        override fun onAnimationEnd(animation: Animator) {
            // Resetting to 0 makes the next run start from an empty loader, since the start value
            // is read from progress.
            progress = 0f
        }

        override fun onAnimationCancel(animation: Animator) { /* NOP */
        }

        override fun onAnimationRepeat(animation: Animator) { /* NOP */
        }
    }


    companion object {
        private const val HORIZONTAL_LOADER = 1 // 0 circular, 1 horizontal
        private const val CIRCULAR_LOADER = 0 // 0 circular, 1 horizontal
    }
}
