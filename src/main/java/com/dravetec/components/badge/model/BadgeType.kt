/*
 * Badge kinds keyed by string values; lookup falls back to BADGE.
 */
package com.dravetec.components.badge.model

enum class BadgeType(val value: String) {
    TEXT("text"), ICON("icon"), BADGE("badge");
    companion object {
        fun fromValue(value: String?): BadgeType =
            BadgeType.entries.firstOrNull { it.value == value } ?: BADGE
    }
}
