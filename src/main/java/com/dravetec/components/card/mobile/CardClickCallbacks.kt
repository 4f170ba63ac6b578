/*
 * No-op click callbacks; subclasses override only the events they handle.
 */
package com.dravetec.components.card.mobile

import com.dravetec.components.card.model.BaseMobileCardModel

open class CardClickCallbacks<C: BaseMobileCardModel> {
    open fun onCardClickListener(cardModel: C) {}
    open fun onModalOptionsClickListener(cardModel: C) {}
}
