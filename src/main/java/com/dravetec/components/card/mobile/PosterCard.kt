/*
 * Binds a poster tile: an image, an optional title on a rounded background, and a more button that
 * opens modal options. bind runs the base binding, pads the card from the style dimensions and
 * loads a PosterCardStyle from the same styleKey. It then styles the title, wires the more button
 * and sets the spoken description. The styleModel must be loaded before setOnlyShowTextState reads
 * it, and the call order in bind ensures this. onBound sizes the image by setting its
 * dimensionRatio from the card's fixed width and height.
 */
package com.dravetec.components.card.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.dravetec.base.extensions.setRoundedBackground
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.base.extensions.setTtsDescription
import com.dravetec.components.card.model.CardStyle
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.card.model.PosterCardStyle
import com.dravetec.components.content_availability.ContentAvailability
import com.dravetec.components.databinding.ImageViewTextBinding
import com.dravetec.components.image.Image
import com.dravetec.components.text.Text
import com.dravetec.components.text.utils.LayoutHelper
import com.dravetec.core.styling.model.entity.SelectorStyle
import androidx.constraintlayout.widget.ConstraintLayout
import com.dravetec.base.extensions.selectStyle

class PosterCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCardView(context, attrs, defStyleAttr) {
    override val defTag: CardStyle.CardType = CardStyle.CardType.POSTER_CARD

    lateinit var binding: ImageViewTextBinding
    /**
     * Kept separate from the base cardStyle; it holds the text background, the background padding
     * and the title style.
     */
    private var styleModel: PosterCardStyle? = null
    private var style: SelectorStyle? = null

    override val cardTitle1: Text? = null
    override val cardTitle2: Text? = null
    override val contentAvailabilityFlag: ContentAvailability? = null
    override val cardPosterImage: Image get() = binding.image

    init {
        binding = ImageViewTextBinding.inflate(LayoutInflater.from(context), this@PosterCard)
    }

    override fun bind(styleKey: String?, cardModel: MobileCardModel, callbacks: CardClickCallbacks<MobileCardModel>) {

        super.bind(styleKey, cardModel, callbacks)

        // apply padding from the card style dimensions
        cardStyle?.dimensions?.let { size ->
            size.selectStyle(context)?.let { space ->
                LayoutHelper.setPaddingDp(this, space.startSpace, space.topSpace, space.endSpace, space.bottomSpace)
            }
        }

        loadStyleModel(styleKey)

        setOnlyShowTextState(cardModel)

        bindMoreButton(cardModel, callbacks)

        //TTS for the card
        setTtsDescription(cardModel.ttsModel)
    }

    override fun onBound() {
        // calculate the aspect ratio for image
        layoutParams.run {
            // Requiring positive values excludes MATCH_PARENT (-1) and WRAP_CONTENT (-2), so the
            // ratio is set only when the card has a fixed size.
            if (width > 0 && height > 0) {
                // calculate aspect ratio for poster/image
                cardPosterImage.layoutParams?.let { layout ->
                    (layout as ConstraintLayout.LayoutParams).run {
                        val helper = LayoutHelper
                        // Both sides pass through the same dpToPx, so the ratio keeps the card's
                        // proportion; for example, 200 by 300 at density 2 gives "400:600".
                        val widthPx = helper.dpToPx(this@PosterCard.layoutParams.width, context)
                        val heightPx = helper.dpToPx(this@PosterCard.layoutParams.height, context)
                        dimensionRatio = "$widthPx:$heightPx"
                    }
                }
            }
        }
    }

    private fun loadStyleModel(styleKey: String?) {
        styleModel = PosterCardStyle.create(styleKey, stylingManager)
        style = styleModel?.cardSelectorStyle
    }

    private fun setOnlyShowTextState(model: MobileCardModel) {
        val title = model.cardTitle1?.text

        // background
        val background = styleModel?.textBackgroundStyle?.normal
        val color = background?.background
        val cornerRadius = styleModel?.textBackgroundStyle?.normal?.cornerRadius
        val padding = styleModel?.textBackgroundPaddingStyle?.mobile

        val textView = binding.text

        // apply rounded background with padding when a background color is set
        color?.run {
            // wrap the text height
            textView.layoutParams.run {
                // WRAP_CONTENT lets the rounded background follow the text's own height.
                height = LayoutParams.WRAP_CONTENT
                textView.layoutParams = this
            }

            padding?.run {
                LayoutHelper.setPaddingDp(textView, startSpace, topSpace, endSpace, bottomSpace)
            }

            textView.setRoundedBackground(this.toInt(), cornerRadius)
        }

        // title
        textView.setTextOrHide(title)
        textView.applyTextStyle(styleModel?.titleStyle)
    }

    private fun bindMoreButton(model: MobileCardModel, callbacks: CardClickCallbacks<MobileCardModel>) {
        // The more button is shown only when the model carries a listModel; its click hands the
        // whole card model to onModalOptionsClickListener.
        if(model.listModel == null){
            binding.imageView.visibility = View.GONE
        } else {
            binding.imageView.visibility = View.VISIBLE
            binding.imageView.setOnClickListener {
                onMoreButtonClick(callbacks, model)
            }
        }
    }
    private fun onMoreButtonClick(callbacks: CardClickCallbacks<MobileCardModel>, cardModel: MobileCardModel) {
        callbacks.onModalOptionsClickListener(cardModel)
    }
}
