/*
 * Holds one nullable Space per form factor: mobile, tablet, tablet landscape and TV; two instances
 * are equal only when all four match under Space's own equals.
 */
package com.dravetec.core.styling.model.entity

class Dimensions(
    val mobile: Space?,
    val tablet: Space?,
    val tabletLandscape: Space?,
    val tv: Space?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Dimensions) return false

        if (mobile != other.mobile) return false
        if (tablet != other.tablet) return false
        if (tabletLandscape != other.tabletLandscape) return false
        if (tv != other.tv) return false

        return true
    }

    override fun hashCode(): Int {
        // With every field null the hash stays 0; otherwise each field's hash is folded in with
        // the multiply-by-31 step.
        var result = mobile?.hashCode() ?: 0
        result = 31 * result + (tablet?.hashCode() ?: 0)
        result = 31 * result + (tabletLandscape?.hashCode() ?: 0)
        result = 31 * result + (tv?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Dimensions(mobile=$mobile, tablet=$tablet, tabletLandscape=$tabletLandscape, tv=$tv)"
    }
}
