/*
 * Resolves a button key to a ButtonType, else ButtonType.DEFAULT.
 */
package com.dravetec.base.utils.enums

object ButtonTypeLookup {
    fun findByButtonKey(key: String?): ButtonType =
        ButtonType.entries.firstOrNull { it.buttonKey == key } ?: ButtonType.DEFAULT
}
