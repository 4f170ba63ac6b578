/*
 * Draws one gradient-coloured outline, either a plain or a rounded rectangle, with an optional
 * shadow. The constructor sets up the stroke paint and collects the gradient colours once. Each
 * bounds change then insets the outline by half the stroke width, rebuilds the diagonal shader and
 * the path from those bounds, and sets the shadow layer, so draw only strokes the cached path.
 * Alpha and colour filters are ignored.
 */
package com.dravetec.base.common.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import com.dravetec.core.styling.model.entity.Gradient
import com.dravetec.core.styling.model.entity.Shadow
import kotlin.math.cos
import kotlin.math.sin

class GradientStrokeDrawable(
    strokeWidth: Float,
    gradient: Gradient,
    private val cornerRadii: FloatArray?,
    private val shadowStyle: Shadow?
) : Drawable() {

    private var strokePaint = Paint()
    /**
     * Holds the drawable bounds shrunk by half the stroke width, so a stroke centred on the path
     * stays fully inside the bounds.
     */
    private val strokeBounds = RectF()
    private var gradientColors = intArrayOf()
    private var path = Path()

    init {
        configureStroke(strokeWidth)
        gradientColors = buildGradientColors(gradient)
    }

    private fun configureStroke(strokeWidth: Float) {
        strokePaint.apply {
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
            this.strokeWidth = strokeWidth
        }
    }

    /**
     * Keeps only the non-null stops, in start, center, end order, so the array holds between zero
     * and three colours, spread evenly by the shader.
     */
    private fun buildGradientColors(gradient: Gradient): IntArray {
        return buildList {
            gradient.start?.let { add(it) }
            gradient.center?.let { add(it) }
            gradient.end?.let { add(it) }
        }.toIntArray()
    }

    override fun onBoundsChange(bounds: Rect) {
        // Example: a strokeWidth of 4 on bounds 0,0,100,50 gives strokeBounds of 2,2,98,48.
        val inset = strokePaint.strokeWidth / 2f
        strokeBounds.apply {
            set(
                bounds.left + inset,
                bounds.top + inset,
                bounds.right - inset,
                bounds.bottom - inset
            )
        }
        // The shader is sized from strokeBounds, so it has to be built after the bounds above are
        // set.
        updateShader()
        path = Path().apply {
            // addRoundRect takes eight radii, an x and y pair for each corner; without radii the
            // corners are square.
            if (cornerRadii == null) {
                addRect(strokeBounds, Path.Direction.CW)
            } else {
                addRoundRect(strokeBounds, cornerRadii, Path.Direction.CW)
            }
        }
        applyShadow()
    }

    /**
     * The end point is width·cos45° by height·sin45°, measured from the canvas origin, so about
     * 0.707 of each side. For example, strokeBounds 96 wide and 46 high give (67.9, 32.5), and
     * CLAMP repeats the last colour past that point.
     */
    private fun diagonalEndPoint(): PointF {
        val angle = Math.toRadians(45.0)
        val x = (strokeBounds.width() * cos(angle)).toFloat()
        val y = (strokeBounds.height() * sin(angle)).toFloat()
        return PointF(x, y)
    }

    private fun updateShader() {
        val end = diagonalEndPoint()
        strokePaint.shader = LinearGradient(
            0f,
            0f,
            end.x,
            end.y,
            gradientColors,
            null,
            Shader.TileMode.CLAMP
        )
    }

    /**
     * Without a shadowStyle no shadow layer is set. Missing offsets fall back to 0 and a missing
     * colour to 0, with a fixed blur of DEFAULT_SHADOW_RADIUS.
     */
    private fun applyShadow() {
        shadowStyle?.let { shadow ->
            strokePaint.setShadowLayer(
                DEFAULT_SHADOW_RADIUS,
                shadow.horizontalOffset?.toFloat() ?: 0f,
                shadow.verticalOffset?.toFloat() ?: 0f,
                shadow.color ?: 0
            )
        }
    }

    override fun draw(canvas: Canvas) {
        // The path is rebuilt only in onBoundsChange, so before bounds are set this strokes the
        // empty Path created at construction.
        canvas.drawPath(path, strokePaint)
    }

    override fun setAlpha(alpha: Int) {
        // No-op.
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // No-op.
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    companion object {
        private const val DEFAULT_SHADOW_RADIUS = 8f
    }
}
