/*
 * Wraps a single nullable FadeSize, fadeSeasonsSwimlane, and delegates equals and hashCode to it,
 * so an Effects with a null fade hashes to 0.
 */
package com.dravetec.core.styling.model.entity

class Effects(
    val fadeSeasonsSwimlane: FadeSize?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Effects) return false

        if (fadeSeasonsSwimlane != other.fadeSeasonsSwimlane) return false

        return true
    }

    override fun hashCode(): Int {
        return fadeSeasonsSwimlane?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "Effects(fadeSeasonsSwimlane=$fadeSeasonsSwimlane)"
    }
}
