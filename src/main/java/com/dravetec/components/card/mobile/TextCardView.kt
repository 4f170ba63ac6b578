/*
 * Binds a TextCardModel to an icon-and-text layout: the title, an optional icon, an optional full
 * width, a style and padding, and a TTS description. bind keeps the model in textModel, and
 * onReset later reads it to decide whether the icon shows. The style comes from the model's own
 * key, with the bind key as fallback. Padding comes from that style, or else from a
 * PaddingOverride picked by device type and orientation.
 */
package com.dravetec.components.card.mobile

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dravetec.base.common.Padding
import com.dravetec.base.common.PaddingOverride
import com.dravetec.base.extensions.applyResponsivePadding
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.base.extensions.setTtsDescription
import com.dravetec.components.card.model.CardStyle
import com.dravetec.components.card.model.TextCardModel
import com.dravetec.components.databinding.IconTextBinding2
import com.dravetec.core.utils.AppLogger
import com.dravetec.core.utils.CoreUtils
import com.dravetec.core.utils.ExternalViewLauncher

/**
 * Text Card view.
 * This view is used to display text based card.
 */
internal class TextCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseCardView2<TextCardModel>(context, attrs, defStyleAttr) {

    private val binding = IconTextBinding2.inflate(LayoutInflater.from(context), this, true)
    private var textModel: TextCardModel? = null

    override fun onReset() {
        // The icon shows only when the last bound model is selected; before any bind textModel is
        // null, so the icon is hidden.
        if (textModel?.selectionState?.selected == true) {
            binding.icon.visibility = View.VISIBLE
        } else {
            binding.icon.visibility = View.GONE
        }
    }

    override fun bind(styleKey: String?, cardModel: TextCardModel, callbacks: CardClickCallbacks<TextCardModel>) {
        textModel = cardModel
        binding.text.setTextOrHide(cardModel.cardTitle.text)
        setOnClickListener { callbacks.onCardClickListener(cardModel) }

        with(binding.icon) {
            visibility = if (cardModel.cardIcon == null) View.GONE else View.VISIBLE
            cardModel.cardIcon?.let { bindIconModel(it) }
        }

        // Only a true flag changes the width, to MATCH_PARENT; when it is false the root's layout
        // params are left as they are.
        if (cardModel.overrideWidth) {
            with(binding.root) {
                layoutParams = layoutParams.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
        }

        // The model's own style key wins. When it is null or CardStyle.load returns null for it,
        // the styleKey passed to bind is loaded instead.
        val cardStyle = cardModel.style?.let { CardStyle.load(it, CardStyle.CardType.TEXT_CARD, stylingManager) }
            ?: CardStyle.load(styleKey, CardStyle.CardType.TEXT_CARD, stylingManager)

        if (cardStyle != null) {
            binding.text.applyTextStyle(cardStyle.cardTitle1Style)
            val normalBackground: Int? = cardStyle.cardSelectorStyle?.normal?.background
            // The background is changed only when the style defines a normal selector background.
            normalBackground?.let { setBackgroundColor(normalBackground) }
        } else {
            AppLogger.error(TextCardView::class.java.simpleName, "text card style is null")
        }

        // Style paddings take priority; the model's paddingOverride is applied only when there is
        // no style or the style has no paddings.
        cardStyle?.cardPaddings?.let { paddings ->
            binding.root.applyResponsivePadding(paddings)
        } ?: cardModel.paddingOverride?.applyPaddingOverride()

        setTtsDescription(cardModel.ttsModel)
    }

    private fun resolveDimension(dimension: Int?, default: Int): Int {
        // A given value is turned into pixels with CoreUtils.dpToPx; a null side keeps the
        // supplied default.
        return dimension?.let { CoreUtils.dpToPx(it.toFloat(), resources).toInt() } ?: default
    }

    private fun Padding.updatePadding() {
        // The root's current padding is the fallback, so each null side keeps its value, and left
        // and right are set as start and end.
        val defaultPadding = binding.root
        binding.root.setPaddingRelative(
            resolveDimension(left, defaultPadding.paddingStart),
            resolveDimension(top, defaultPadding.paddingTop),
            resolveDimension(right, defaultPadding.paddingEnd),
            resolveDimension(bottom, defaultPadding.paddingBottom)
        )
    }

    private fun PaddingOverride.applyPaddingOverride() {
        val isTab = ExternalViewLauncher.isTablet(context)
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // A tablet in landscape uses tabletLand, a tablet in portrait uses tablet, and everything
        // else uses mobile, phones in landscape included; a null entry leaves the padding
        // unchanged.
        val padding = when {
            isTab && isLandscape -> this.tabletLand
            isTab -> this.tablet
            else -> this.mobile
        }
        padding?.updatePadding()
    }
}
