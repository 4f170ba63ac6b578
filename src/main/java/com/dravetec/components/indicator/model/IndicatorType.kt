/*
 * Maps indicator type strings to constants, falling back to DEFAULT.
 */
package com.dravetec.components.indicator.model

enum class IndicatorType(val value: String) {
    PLAIN("plain"),
    PROGRESS("progress"),
    NONE("none"),
    DEFAULT(PROGRESS.value),
    TIMER("timer"),

    ;

    companion object {
        fun fromValue(value: String?): IndicatorType {
            // Scans in declaration order, so "progress" yields PROGRESS, not DEFAULT, while null
            // or unknown strings reach the DEFAULT return.
            IndicatorType.values().forEach {
                if (value == it.value) {
                    return it
                }
            }
            return IndicatorType.DEFAULT
        }
    }
}
