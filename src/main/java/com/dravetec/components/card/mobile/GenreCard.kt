/*
 * Renders a genre tile: an image with a text label, where the image may be clipped to rounded
 * corners from the card style. bind loads the style through the base class, pads the root, and
 * stores the selector style that defines the shape. It then rebuilds the text's layout params and
 * posts a clip path rebuild until after the image has been laid out. drawChild reads the resulting
 * clipPath on every draw. It saves and clips the canvas around the image child only, and the
 * clipping flag pairs each save with a restore.
 */
package com.dravetec.components.card.mobile

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dravetec.base.extensions.buildCornerRadii
import com.dravetec.base.extensions.selectStyle
import com.dravetec.components.ComponentDimens
import com.dravetec.components.card.model.CardStyle
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.content_availability.ContentAvailability
import com.dravetec.components.databinding.ImageTextBinding
import com.dravetec.components.image.Image
import com.dravetec.components.text.Text
import com.dravetec.components.text.utils.LayoutHelper
import com.dravetec.core.extensions.applyConstraintAlignment
import com.dravetec.core.styling.model.entity.SelectorStyle
import com.dravetec.core.styling.model.entity.State

class GenreCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseCardView(context, attrs, defStyleAttr) {
    override val defTag: CardStyle.CardType = CardStyle.CardType.GENRE_CARD
    lateinit var binding: ImageTextBinding

    override val cardPosterImage: Image? get() = binding.image
    override val cardTitle1: Text get() = binding.text
    override val cardTitle2: Text? = null
    override val contentAvailabilityFlag: ContentAvailability? = null
    /**
     * Selector style whose normal state supplies the corner radii; it is replaced on each bind
     * with the style's badgeSubheadStyle.
     */
    private var shapeStyle: SelectorStyle? = null
    /**
     * Rounded rect around the image in this card's coordinates, which match the canvas passed to
     * drawChild; while it is null the image is drawn unclipped.
     */
    private var clipPath: Path? = null
    /**
     * True between the canvas.save done for the image and the restore done when the next child is
     * drawn.
     */
    private var clipping = false

    init {
        binding = ImageTextBinding.inflate(LayoutInflater.from(context), this@GenreCard)

        // Card padding comes from the shared component dimension and is set once here; bind may
        // then pad the binding root from the style.
        resources.getDimension(ComponentDimens.padding).toInt().let { padding ->
            setPadding(padding, padding, padding, padding)
        }
    }

    override fun drawChild(canvas: Canvas, child: View?, drawingTime: Long): Boolean {
        if (child == binding.image) {
            clipPath?.let { path ->
                clipping = true
                canvas.save()
                canvas.clipPath(path)
            }
        } else if (clipping) {
            // restore state since the image was clipped
            clipping = false
            canvas.restore()
        }

        return super.drawChild(canvas, child, drawingTime)
    }

    override fun bind(styleKey: String?, cardModel: MobileCardModel, callbacks: CardClickCallbacks<MobileCardModel>) {
        // superclass to load cardStyle from styleKey
        super.bind(cardModel.stylingTag ?: styleKey, cardModel, callbacks)

        // apply padding from the card style dimensions
        cardStyle?.dimensions?.let { size ->
            size.selectStyle(context)?.let { space ->
                LayoutHelper.setPaddingDp(binding.root, space.startSpace, space.topSpace, space.endSpace, space.bottomSpace)
            }
        }

        // shape / clip
        shapeStyle = cardStyle?.badgeSubheadStyle

        // recalculate the layout params
        applyLayoutParams()
        // Posting defers the rebuild until the image has its laid-out bounds; invalidate then
        // redraws, so drawChild uses the new path.
        binding.image.post {
            // reload the clip path
            updateClipPath()
            invalidate()
        }
    }

    private fun applyLayoutParams() {
        // A new params object is built on each bind, so margins and alignment from an earlier
        // style do not carry over.
        ConstraintLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).run {
            resources.getDimension(ComponentDimens.margin).toInt().let { pad ->
                // apply margin on all sides
                setMargins(pad, pad, pad, pad)
            }

            applyConstraintAlignment(cardStyle?.titleAlignment)
            binding.text.layoutParams = this
        }
    }

    private fun updateClipPath() {
        // only use the "normal" state
        val state = shapeStyle?.normal ?: return
        val cornerRadii = buildCornerRadii(
            state.toPixels(),
            state.cornerLeftTop, state.cornerRightTop,
            state.cornerRightBottom, state.cornerLeftBottom
        )

        // When buildCornerRadii returns null, the earlier clipPath is left as it is.
        if (cornerRadii != null) {
            // create clip path from cornerRadii
            binding.image.run {
                val rect= RectF(
                    left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())

                clipPath = Path().also { path ->
                    path.addRoundRect(rect, cornerRadii, Path.Direction.CW)
                }
            }
        }
    }

    private fun State.toPixels(): Float? {
        // The radius is converted to Float and truncated to Int before the dp conversion, so 12.7
        // becomes 12 dp; a null radius gives null.
        return cornerRadius?.toFloat()?.toInt()?.let { radius ->
            LayoutHelper.dpToPx(radius, this@GenreCard.context).toFloat()
        }
    }
}
