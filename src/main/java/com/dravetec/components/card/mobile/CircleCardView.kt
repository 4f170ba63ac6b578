/*
 * Shows a card as a circular image with an optional ring drawn on top of it. Stroke colour and
 * width start from the CircleCard XML attributes, may be overridden by the card style on each
 * bind, and are then built into the drawable held in background. onSizeChanged rebuilds a circle
 * path from the width, and drawChild clips each child to that path before painting the ring over
 * it.
 */
package com.dravetec.components.card.mobile

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.dravetec.components.R
import com.dravetec.components.card.model.CardStyle
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.content_availability.ContentAvailability
import com.dravetec.components.databinding.ImageOnlyBinding2
import com.dravetec.components.image.Image
import com.dravetec.components.text.Text
import com.dravetec.core.utils.AppLogger
import com.dravetec.base.extensions.createRoundedDrawable
import com.dravetec.base.extensions.toShapeType

internal class CircleCardView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : BaseCardView(context, attrs, defStyle) {

    /**
     * These start as XML values from readAttributes. applyStyle may overwrite them on bind, and
     * they are never reset between binds, so a style that omits a value keeps the one from the
     * previous bind.
     */
    private var strokeColor: Int = Color.TRANSPARENT
    private var strokeWidth: Float = 0F
    /**
     * Stays null until the first bind, so drawChild paints no ring before then.
     */
    private var background: Drawable? = null
    private val binding = ImageOnlyBinding2.inflate(LayoutInflater.from(context), this, true)
    override val defTag: CardStyle.CardType = CardStyle.CardType.CIRCLE_CARD
    override val cardPosterImage: Image get() = binding.image
    override val cardTitle1: Text? get() = null
    override val cardTitle2: Text? get() = null
    override val contentAvailabilityFlag: ContentAvailability? get() = null
    private val clipPath: Path = Path()

    init {
        readAttributes(context, attrs)
    }

    override fun drawChild(canvas: Canvas, child: View?, drawingTime: Long): Boolean {
        canvas.clipPath(clipPath)
        val result = super.drawChild(canvas, child, drawingTime)
        // The ring is drawn after the child so it sits over the clipped image, and it is sized to
        // the full view bounds.
        background?.setBounds(0, 0, width, height)
        background?.draw(canvas)
        return result
    }

    override fun bind(tag: String?, cardModel: MobileCardModel, callbacks: CardClickCallbacks<MobileCardModel>) {
        super.bind(tag, cardModel, callbacks)
        cardStyle?.also { applyStyle(it) }
        // The background must be rebuilt after applyStyle, because buildBackground reads the
        // stroke fields that applyStyle may change.
        background = buildBackground()
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleCard)
        strokeColor = typedArray.getColor(
            R.styleable.CircleCard_circleCardStrokeColor,
            Color.TRANSPARENT
        )
        strokeWidth = typedArray.getDimension(
            R.styleable.CircleCard_circleCardStrokeWidth,
            0f
        )
        typedArray.recycle()
    }

    private fun applyStyle(cardStyle: CardStyle) {
        val subHeadSelector = cardStyle.badgeSubheadStyle
        val subHeadSectionStyle = subHeadSelector?.normal
        val type = subHeadSectionStyle?.type
        // Only the 'solid' or 'border' type of the normal state is accepted. Any other type, or a
        // missing section, is logged and the current stroke values stay as they are.
        if (subHeadSectionStyle == null || (type != "solid" && type != "border")) {
            AppLogger.info(CircleCardView::class.java.simpleName, "applied not supported selector type ${subHeadSectionStyle?.type}")
            return
        }
        subHeadSectionStyle.strokeWidth?.also { strokeWidth = it }
        subHeadSectionStyle.strokeColor?.also { strokeColor = it }
    }

    private fun buildBackground(): Drawable {
        return createRoundedDrawable(
            Color.TRANSPARENT,
            strokeWidth,
            strokeColor,
            "round".toShapeType(),
            0F
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The radius comes from the width alone and the centre is (radius, radius), so the circle
        // assumes a square view. A width of 200 gives radius 100 centred at (100, 100), and
        // integer division makes a width of 201 give 100 as well.
        val radius = (width / 2).toFloat()
        clipPath.reset()
        clipPath.addCircle(radius, radius, radius, Path.Direction.CW)
    }

    companion object
}
