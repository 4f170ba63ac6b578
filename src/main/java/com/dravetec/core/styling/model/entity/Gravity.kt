/*
 * Maps layout gravity names to enum entries and turns a pipe-separated gravity string into
 * combined android.view.Gravity flags.
 */
package com.dravetec.core.styling.model.entity

enum class Gravity(val value: String) {
    START("start"),
    END("end"),
    CENTER("center"),
    TOP("top"),
    BOTTOM("bottom"),
    CENTER_VERTICAL("center_vertical"),
    CENTER_HORIZONTAL("center_horizontal");

    companion object {
        private const val OR = "|"

        /**
         * The match is exact and case-sensitive, and null or an unknown name returns null.
         */
        fun fromValue(value: String?): Gravity? {
            return values().find { it.value == value }
        }

        private fun String.toGravityValue() = when (this) {
            START.value -> android.view.Gravity.START
            END.value -> android.view.Gravity.END
            CENTER.value -> android.view.Gravity.CENTER
            TOP.value -> android.view.Gravity.TOP
            BOTTOM.value -> android.view.Gravity.BOTTOM
            CENTER_VERTICAL.value -> android.view.Gravity.CENTER_VERTICAL
            CENTER_HORIZONTAL.value -> android.view.Gravity.CENTER_HORIZONTAL
            else -> 0
        }

        /**
         * For example, "top|center_horizontal" splits into two tokens and ORs Gravity.TOP with
         * Gravity.CENTER_HORIZONTAL; unknown tokens add 0, spaces are not trimmed, and null input
         * gives 0.
         */
        fun String?.toGravityFlags() = this?.split(OR)
            ?.map { it.toGravityValue() }
            ?.reduce { acc, value -> acc or value } ?: 0
    }
}
