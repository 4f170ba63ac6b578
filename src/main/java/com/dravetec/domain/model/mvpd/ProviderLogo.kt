/*
 * Holds optional logo URLs for white and dark backgrounds.
 */
package com.dravetec.domain.model.mvpd

data class ProviderLogo(val bgWhite: String?, private val bgDark: String?) {
    fun getBgDark(): String? {
        return bgDark
    }
}
