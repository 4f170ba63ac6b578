package com.dravetec.components.card.model

/** A card of a selectable list: picking one card selects the card whose id it reports. */
interface SelectableCard : CardTextListener {
    val id: String?

    fun updateSelection(id: String?) = onTextChanged(id)
}
