package com.dravetec.components.card.model

/**
 *  Actions a card can trigger, identified by their [key].
 */
enum class CardAction(val key: String) {
    DELETE("delete"), PLAY("play"), MENU("menu");
    companion object {
        /**
         * Matches key exactly and case-sensitively; null or unknown keys give null.
         */
        fun from(key: String?): CardAction? = when (key) {
            DELETE.key -> DELETE
            PLAY.key -> PLAY
            MENU.key -> MENU
            else -> null
        }
    }
}
