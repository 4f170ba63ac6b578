/*
 * Fills a focusable episode detail card from one model. It resolves a style from the swimlane key,
 * binds the image, three text lines, the expandable description, subheadings and progress, and
 * builds a fresh row of buttons. It then sets click, focus and accessibility handling on the card
 * view itself. Unlike the text card, the whole card takes focus, and every button click goes to
 * the same item listener.
 */
package com.dravetec.components.card.ott

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.view.isVisible
import com.dravetec.base.extensions.setSelectorBackground
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.base.extensions.setTtsDescription
import com.dravetec.components.button.Button
import com.dravetec.components.card.model.CardStyle
import com.dravetec.components.card.model.OttVideoDetailCardModel
import com.dravetec.components.card.model.VideoDetailStyle
import com.dravetec.components.databinding.IconImageTextBinding2

/**
 * TV video detail card: an episode's image, title, subtitle, air date, description,
 * subheadings, progress and its buttons.
 */
class VideoDetailCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseOttCardView<OttVideoDetailCardModel>(context, attrs, defStyle) {

    private val binding = IconImageTextBinding2.inflate(LayoutInflater.from(context), this, true)

    override val cardType: CardStyle.CardType = CardStyle.CardType.VIDEO_DETAIL_CARD

    init {
        // Lets the card itself receive focus and fire the focus listener set in bind.
        isFocusable = true
    }

    override fun bind(
        styleKey: String?,
        ottCardModel: OttVideoDetailCardModel,
        onItemClickListener: (OttVideoDetailCardModel) -> Unit,
        onItemFocusChangeListener: (OttVideoDetailCardModel, Boolean) -> Unit,
        onOptionsClickListener: (OttVideoDetailCardModel) -> Unit,
        shouldChangeButtonState: (OttVideoDetailCardModel) -> Boolean,
    ) {
        // Style comes from styleKey alone; a null style leaves each style-dependent call with a
        // null style or skips it.
        val style = VideoDetailStyle.create(styleKey, stylingManager)
        style?.focusSelector?.let { setSelectorBackground(it) }
        ottCardModel.image?.let { binding.image.bindImageModel(it) }
        binding.text3.setTextOrHide(ottCardModel.title?.text)
        binding.text3.applyTextStyle(style?.title)
        binding.text2.setTextOrHide(ottCardModel.subtitle?.text)
        binding.text2.applyTextStyle(style?.subtitle)
        binding.text.setTextOrHide(ottCardModel.originalAirDate?.text)
        binding.text.applyTextStyle(style?.airDate)
        // The trailing lambda sends the description's callback to onOptionsClickListener with this
        // model.
        binding.ellipsizedText.bindText(style?.description, ottCardModel.description) { onOptionsClickListener(ottCardModel) }
        // Shown only for a non-empty list. Null gives null == false, which is false, and an empty
        // list gives true == false, also false; one item gives false == false, so the view is
        // visible.
        binding.subheadings.isVisible = ottCardModel.subheadings?.isEmpty() == false
        binding.subheadings.bind(ottCardModel.subheadings, style?.subheadingBadge, style?.subheadingText)
        val progress = ottCardModel.progressBarModel
        binding.progressBar.isVisible = progress != null
        progress?.let { binding.progressBar.bind(style?.progress, it) }
        // Clears the previous bind's buttons; without it, binding a model with two buttons twice
        // would leave four in the row.
        binding.layout.removeAllViews()
        ottCardModel.primaryButtons?.forEach { buttonModel ->
            binding.layout.addView(Button(context).apply {
                // Each button reports its click as a click on the whole card model, not on its own
                // button model.
                setup(style?.defaultButton, buttonModel, { onItemClickListener(ottCardModel) })
            })
        }
        setOnClickListener { onItemClickListener(ottCardModel) }
        setOnFocusChangeListener { _, hasFocus -> onItemFocusChangeListener(ottCardModel, hasFocus) }
        setTtsDescription(ottCardModel.ttsModel)
    }
}
