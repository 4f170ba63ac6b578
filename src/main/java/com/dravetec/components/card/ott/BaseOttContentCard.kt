/*
 * Binds an OttContentCardModel into views that each subclass hands in through abstract properties.
 * Any of these views may be null, and each step is skipped for a null view. bind fills the art,
 * the titles, the action icon and the badge, then wires the focusable container: clicks and focus
 * changes go to the listeners, and a focus change runs the scale animation, sets the selector
 * background and calls setHighlighted. cardStyle is read during bind, while scaleFactor and
 * selectorStyle are read when focus changes.
 */
package com.dravetec.components.card.ott

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.dravetec.base.extensions.scaleInAnimation
import com.dravetec.base.extensions.scaleOutAnimation
import com.dravetec.base.extensions.setSelectorBackground
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.components.badge.Badge
import com.dravetec.components.card.model.CardStyle
import com.dravetec.components.card.model.OttContentCardModel
import com.dravetec.components.icon.Icon
import com.dravetec.components.image.Image
import com.dravetec.components.text.Text
import com.dravetec.core.styling.model.entity.SelectorStyle

/**
 * Base of the TV content cards: binds the art (with the card's placeholder type), the two titles,
 * the action icon and badge, and hands clicks and focus of the focusable container on. A focused
 * card grows by scaleFactor and shows the selector style's focused background.
 */
abstract class BaseOttContentCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseOttCardView<OttContentCardModel>(context, attrs, defStyle) {

    abstract val cardActionBadge: Badge?
    abstract val cardActionIconView: Icon?
    abstract val cardArtImage: Image?
    abstract val cardTitle1: Text?
    abstract val cardTitle2: Text?
    abstract val focusableCardContainer: View?
    abstract val focusableImageContainer: View?
    abstract val artPlaceHolderType: Int
    /**
     * Read inside the focus listener each time focus changes, so a value set after bind still
     * applies to the next focus change.
     */
    open var scaleFactor: Float = 1.0F
    var selectorStyle: SelectorStyle? = null
    var cardStyle: CardStyle? = null

    open fun setHighlighted(highlighted: Boolean) {}

    open fun onRecycle() {}

    /**
     * Called whenever the card is given a size.
     */
    open fun syncImageContainerSize() {}

    /**
     * super runs first so the new params are in place when the subclass's syncImageContainerSize
     * reads the size.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        syncImageContainerSize()
    }

    override fun onCardDetached() {
        onRecycle()
    }

    override fun bind(
        styleKey: String?,
        ottCardModel: OttContentCardModel,
        onItemClickListener: (OttContentCardModel) -> Unit,
        onItemFocusChangeListener: (OttContentCardModel, Boolean) -> Unit,
        onOptionsClickListener: (OttContentCardModel) -> Unit,
        shouldChangeButtonState: (OttContentCardModel) -> Boolean
    ) {
        // copy makes a new ImageModel carrying the card's placeholder type, so the model's own
        // image is left unchanged. With no image, the art view keeps whatever it showed before.
        ottCardModel.image?.let { cardArtImage?.bindImageModel(it.copy(placeHolderType = artPlaceHolderType)) }
        cardTitle1?.setTextOrHide(ottCardModel.title1?.text)
        cardTitle2?.setTextOrHide(ottCardModel.title2?.text)
        // The icon's visibility follows bindIconModel's result: the icon shows only when that call
        // returns true.
        cardActionIconView?.let { it.visibility = if (it.bindIconModel(ottCardModel.actionIcon)) View.VISIBLE else View.GONE }
        cardActionBadge?.run {
            visibility = if (ottCardModel.actionBadge == null) View.GONE else View.VISIBLE
            bindWithModel(cardStyle?.topLeftBadgeStyleKey, ottCardModel.actionBadge)
        }
        focusableCardContainer?.run {
            isFocusable = true
            setOnClickListener { onItemClickListener.invoke(ottCardModel) }
            setOnFocusChangeListener { _, hasFocus ->
                // Grows from 1 to scaleFactor on focus, and shrinks back when focus leaves.
                startAnimation(
                    if (hasFocus) scaleOutAnimation(scaleFactor, 0.5f, true)
                    else scaleInAnimation(scaleFactor, 0.5f, true)
                )
                selectorStyle?.let { setSelectorBackground(it) }
                setHighlighted(hasFocus)
                onItemFocusChangeListener.invoke(ottCardModel, hasFocus)
            }
        }
    }
}
