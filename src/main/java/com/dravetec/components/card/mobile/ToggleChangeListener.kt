/*
 * Turns a toggle's checked change into a card click: when the model enables handling, it records
 * the new state on the model's selection state, if there is one, and notifies callbacks.
 */
package com.dravetec.components.card.mobile

import com.dravetec.components.card.model.ToggleCardModel

class ToggleChangeListener(
    private val cardModel: ToggleCardModel,
    private val callbacks: CardClickCallbacks<ToggleCardModel>,
) : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        if (cardModel.handleToggleListener) {
            cardModel.selectionState?.selected = isChecked
            callbacks.onCardClickListener(cardModel)
        }
    }
}
