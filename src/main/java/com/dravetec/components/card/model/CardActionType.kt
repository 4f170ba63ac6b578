/*
 * Maps the lowercase strings "navigation" and "action" to the two action kinds; any other string,
 * or null, gives null.
 */
package com.dravetec.components.card.model

enum class CardActionType {
    NAVIGATION,
    ACTION;

    companion object {
        /**
         * Matching is exact and case-sensitive, so "Navigation" also gives null.
         */
        fun fromValue(value: String?): CardActionType? =
            when (value) {
                "navigation" -> NAVIGATION
                "action" -> ACTION
                else -> null
            }
    }
}
