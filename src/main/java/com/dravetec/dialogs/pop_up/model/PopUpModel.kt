/*
 * Holds a pop-up's display text and a private analytics screen name, which callers read through
 * its getter.
 */
package com.dravetec.dialogs.pop_up.model

data class PopUpModel(val title: String?,
                 val subtitle: String?,
                 val description: String?,
                 val status: String?,
                 private val analyticsScreenName: String?
) {
    fun getAnalyticsScreenName(): String? {
        return analyticsScreenName
    }
}
