package com.dravetec.components.popUp

import com.dravetec.components.card.model.BaseMobileCardModel

/**
 * A no-op action for a card.
 */
internal object NoOpCardAction: (BaseMobileCardModel) -> Unit {
    /**
     * Ignores the card, so callers can pass this where a click does nothing.
     */
    override fun invoke(it: BaseMobileCardModel) {
        //nothing
    }
}
