/*
 * Resolves an orientation key to a ListOrientation, else ListOrientation.DEFAULT.
 */
package com.dravetec.base.utils.enums

object ListOrientationLookup {

    fun findByListOrientationKey(listOrientationKey: String?): ListOrientation =
        ListOrientation.entries.firstOrNull { it.listOrientationKey == listOrientationKey } ?: ListOrientation.DEFAULT
}
