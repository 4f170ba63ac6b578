/*
 * Draws the layout's children into an offscreen layer, then paints a moving linear-gradient band
 * over them with SRC_ATOP, so the band shows only where children left pixels. Once the view has a
 * size and is shown, dispatchDraw builds the gradient shader and starts an endlessly repeating
 * 0-to-1 animator. Each animator tick invalidates the view, and each draw shifts the shader
 * sideways by the current progress. XML attributes, bindModel and applyStyle set the angle,
 * duration, colour and band widths, but these apply only when the shader and animator are next
 * built. The animator is dropped on detach, on hiding, or when a tick finds the view not shown.
 */
package com.dravetec.components.shimmer

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import com.dravetec.components.R
import com.dravetec.components.shimmer.model.ShimmerAnimationModel
import com.dravetec.components.shimmer.model.ShimmerStyle
import com.dravetec.core.styling.StyleProvider
import com.dravetec.di.AppKoinComponent
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin
import org.koin.core.component.inject

class ShimmerComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), AppKoinComponent {

    private var shimmerColor: Int = 0
    /**
     * Angle in degrees; createGradientShader converts it to radians.
     */
    private var angle = 0
    /**
     * Total pixel width of the faded band; gradientSpread is the width of its solid centre.
     */
    private var gradientWidth = 400
    private var gradientSpread = 100
    /**
     * Null whenever no animation runs; startAnimation does nothing while it is set.
     */
    private var animator: ValueAnimator? = null
    private var duration = 2000L
    /**
     * Larger of width and height, captured in updateShader; it sets how far the band travels.
     */
    private var maxDimension = 0

    private val paint = Paint()
    private var shaderMatrix = Matrix()
    private val stylingManager: StyleProvider by inject()

    init {
        // SRC_ATOP keeps the shimmer only over pixels the children already drew into the layer.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
        this.setWillNotDraw(false)
        readAttributes(context, attrs)
    }

    private fun setShimmerColor(color: Int) {
        // SRC_IN swaps the gradient's black for the given colour and keeps the gradient's alpha.
        paint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        shimmerColor = color
    }

    fun readAttributes(context: Context, attrs: AttributeSet) {
        context.theme.obtainStyledAttributes(
            attrs, R.styleable.ShimmerComponent, 0, 0,
        ).apply {
            try {
                angle = getInteger(R.styleable.ShimmerComponent_angle, 0)
                duration =
                    getInteger(R.styleable.ShimmerComponent_animationDuration, 2000)
                        .toLong()
                // Defaults match the field initialisers; the fallback 400 and 100 are raw pixels,
                // not dp.
                gradientWidth = getDimensionPixelSize(
                    R.styleable.ShimmerComponent_gradientWidth,
                    400,
                )
                gradientSpread =
                    getDimensionPixelSize(R.styleable.ShimmerComponent_gradientSpread, 100)
            } finally {
                // Runs in finally so the TypedArray is released even if a read throws.
                recycle()
            }
        }
    }

    fun applyStyle(shimmerStyle: ShimmerStyle?) {
        val sectionStyleVal = shimmerStyle?.shimmer_selector?.normal
        setShimmerColor(sectionStyleVal?.strokeColor ?: Color.DKGRAY)
        gradientWidth = sectionStyleVal?.strokeWidth?.toInt() ?: 400
        // Only the children of direct ConstraintLayout children get the background; other children
        // are left unchanged.
        this.children.forEach { child ->
            if (child is ConstraintLayout) {
                child.children.forEach {
                    it.setBackgroundColor(
                        sectionStyleVal?.background ?: Color.GRAY,
                    )
                }
            }
        }
    }

    fun drawShimmer(canvas: Canvas) {
        // The offscreen layer makes SRC_ATOP blend against the children alone, not against what
        // lies under this view.
        canvas.saveLayer(null, null)
        super.dispatchDraw(canvas)
        // Stays null until the animator starts, so early frames draw only the children.
        val animatedValue = animator?.animatedValue as? Float
        if (animatedValue != null) {
            updateShaderMatrix(animatedValue)
            canvas.drawPaint(paint)
        }
        canvas.restore()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // A zero size skips shader setup, since createGradientShader divides by width.
        if (width > 0 && height > 0) {
            updateShader()
            drawShimmer(canvas)
        } else {
            super.dispatchDraw(canvas)
        }
    }

    fun createGradientShader(
        width: Int,
        angleFrom: Double,
        gradientWidth: Int,
        gradientSpread: Int,
    ): Shader = run {
        // Widths become fractions of the axis around its midpoint. For example, width 800,
        // gradientWidth 400 and spread 100 give stops 0.25, 0.4375, 0.5625 and 0.75: fade in,
        // solid black, fade out.
        val gw = gradientWidth.toFloat() / 2 / width
        val gs = gradientSpread.toFloat() / 2 / width
        val angleInRadians = Math.toRadians(angleFrom)
        val x1 = 0f
        val y1 = 0f

        // The axis runs from the origin for one view width in the angle's direction; angle 0 ends
        // at (width, 0).
        val radius = width.toFloat()
        val x2 = cos(angleInRadians).toFloat() * radius
        val y2 = sin(angleInRadians).toFloat() * radius

        LinearGradient(
            x1, y1,
            x2, y2,
            intArrayOf(
                0x00000000,
                Color.BLACK,
                Color.BLACK,
                0x00000000,
            ),
            floatArrayOf(0.5f - gw, 0.5f - gs, 0.5f + gs, 0.5f + gw),
            Shader.TileMode.CLAMP,
        )
    }

    fun isAnimating() = animator?.isStarted == true

    fun bindModel(styleKey: String?, shimmerModel: ShimmerAnimationModel) {
        angle = shimmerModel.angle
        duration = shimmerModel.animationDuration.toLong()
        styleKey?.let { applyStyle(ShimmerStyle.load(it, stylingManager)) }
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun updateShader() {
        // Called on every draw. The shader is rebuilt only when no animator is running, so later
        // angle or size changes wait until stopAnimation clears it.
        if (!isAnimating() && width > 0 && isShown()) {
            paint.shader = createGradientShader(width, angle.toDouble(), gradientWidth, gradientSpread)
            maxDimension = max(width, height)
            startAnimation()
        }
    }

    fun startAnimation() {
        if (animator != null) {
            return
        }
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = LinearInterpolator()
            // Reads the duration when the animator is created; later bindModel calls do not change
            // a running animator.
            duration = this@ShimmerComponent.duration
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                onAnimationUpdate(this@ShimmerComponent, it)
            }
            start()
        }
    }

    fun stopAnimation() {
        // Listeners are removed first so that end(), which jumps to the final value, does not call
        // back into onAnimationUpdate.
        animator?.removeAllUpdateListeners()
        animator?.end()
        animator = null
    }

    fun updateShaderMatrix(progress: Float) {
        updateTranslation(progress)
        paint.shader.setLocalMatrix(shaderMatrix)
    }

    fun updateTranslation(progress: Float) {
        shaderMatrix = Matrix().apply {
            // The shift is horizontal whatever the angle. With maxDimension 800, progress 0 gives
            // -800, 0.5 gives 0 and 1 gives +800.
            setTranslate((progress * 2 - 1) * maxDimension, 0f)
        }
    }

    companion object {
        @Suppress("UNUSED_PARAMETER")
        private fun onAnimationUpdate(
            view: ShimmerComponent, animator: ValueAnimator,
        ) {
            // A tick while the view is not shown ends the loop instead of invalidating a hidden
            // view.
            if (view.isShown) {
                view.invalidate()
            } else {
                view.stopAnimation()
            }
        }
    }

    override fun onDetachedFromWindow() {
        stopAnimation()
        super.onDetachedFromWindow()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // The changed view may be an ancestor, so hiding stops the animation only if this view is
        // really no longer shown.
        when (visibility) {
            VISIBLE -> {
                updateShader()
            }

            GONE, INVISIBLE -> if (!isShown) {
                stopAnimation()
            }
        }
    }
}
