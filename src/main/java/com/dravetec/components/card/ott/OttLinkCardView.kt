/*
 * Renders a focusable, clickable link card: an icon and a text inside a container. bind loads a
 * LinkCardStyle into a field, sets text, icon and normal-state colors, then attaches focus and
 * click listeners to the container. The focus listener reads the same stored style to switch the
 * text font and icon tint between the focused and normal states. loadStyling must therefore run
 * before setupTitle, and before any focus change, for styled colors to apply.
 */
package com.dravetec.components.card.ott

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dravetec.base.common.TTSModel
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.base.extensions.setTtsDescription
import com.dravetec.components.card.model.CardStyle
import com.dravetec.components.card.model.LinkCardStyle
import com.dravetec.components.card.model.OttLinkCardModel
import com.dravetec.components.databinding.IconTextViewBinding
import com.dravetec.core.styling.model.entity.State

/**
 * Widget for rendering a link card view using a data model.
 */
class OttLinkCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseOttCardView<OttLinkCardModel>(context, attrs, defStyle) {

    /**
     * Null until loadStyling runs; read by setupTitle and by the focus listener at each focus
     * change.
     */
    private var style: LinkCardStyle? = null

    /**
     * Inflated with attachToParent true, so the layout is added to this view at construction.
     */
    private val binding: IconTextViewBinding =
        IconTextViewBinding.inflate(LayoutInflater.from(context), this, true)

    override val cardType: CardStyle.CardType = CardStyle.CardType.GENRE_CARD

    /**
     * Binds a link card model to the view.
     */
    override fun bind(
        styleKey: String?,
        ottCardModel: OttLinkCardModel,
        onItemClickListener: (OttLinkCardModel) -> Unit,
        onItemFocusChangeListener: (OttLinkCardModel, Boolean) -> Unit,
        onOptionsClickListener: (OttLinkCardModel) -> Unit,
        shouldChangeButtonState: (OttLinkCardModel) -> Boolean,
    ) {
        // Must precede setupTitle, which reads the loaded style for the initial colors.
        loadStyling(styleKey)
        setupTitle(ottCardModel)
        setupFocusListener(ottCardModel, onItemFocusChangeListener)
        setupClickListener(ottCardModel, onItemClickListener)
        setupContentDescription(ottCardModel.ttsModel)
    }

    private fun setupContentDescription(ttsModel: TTSModel?) {
        // Set on the container, the same view that receives focus and clicks.
        binding.container.setTtsDescription(ttsModel)
    }

    fun loadStyling(styleKey: String?) {
        style = LinkCardStyle.Factory.create(styleKey, stylingManager)
    }

    fun setupTitle(model: OttLinkCardModel) {
        binding.text.apply {
            setTextOrHide(model.cardTitle.text)
        }

        // The icon is set only when the model has one; otherwise the icon view is left untouched.
        model.icon?.let {
            binding.icon.setIcon(it)
        }

        // The card starts in the normal state; the focus listener switches it later.
        setupIconColor(style?.linkSelector?.normal)
    }

    fun setupIconColor(stateStyle: State?) {
        binding.text.apply {
            applyTextStyle(stateStyle?.text)
        }

        // With no state style or no icon color, the icon is tinted white. SRC_IN keeps the icon's
        // shape but paints it entirely in iconColor.
        val iconColor = stateStyle?.iconColor ?: Color.WHITE
        binding.icon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
    }

    fun setupFocusListener(ottLinkCardModel: OttLinkCardModel, onItemFocusChangeListener: (OttLinkCardModel, Boolean) -> Unit) {
        // Replaces any listener from an earlier bind. The callback is notified first, then the
        // colors switch.
        binding.container.setOnFocusChangeListener { _, hasFocus ->
            onItemFocusChangeListener.invoke(ottLinkCardModel, hasFocus)

            setupIconColor(
                if (hasFocus) {
                    style?.linkSelector?.focused
                } else {
                    style?.linkSelector?.normal
                }
            )
        }
    }

    fun setupClickListener(ottCardModel: OttLinkCardModel, onItemClickListener: (OttLinkCardModel) -> Unit) {
        // The whole container is the tap target, and it reports the bound model.
        binding.container.setOnClickListener {
            onItemClickListener(ottCardModel)
        }
    }
}
