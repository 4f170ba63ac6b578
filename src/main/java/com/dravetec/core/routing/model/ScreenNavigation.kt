/*
 * Serializable description of a screen to open, with value equality over screenName, contentUrl,
 * contentId and modal.
 */
package com.dravetec.core.routing.model

import java.io.Serializable

class ScreenNavigation(
    val screenName: String? = null,
    val contentUrl: String = "",
    val contentId: String? = null,
    var modal: Boolean? = false,
) : Serializable{
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScreenNavigation) return false

        if (screenName != other.screenName) return false
        if (contentUrl != other.contentUrl) return false
        if (contentId != other.contentId) return false
        // modal is a nullable var, so null and false differ here, and reassigning it changes both
        // equality and hashCode of an existing instance.
        if (modal != other.modal) return false

        return true
    }

    override fun hashCode(): Int {
        var result = screenName?.hashCode() ?: 0
        result = 31 * result + contentUrl.hashCode()
        result = 31 * result + (contentId?.hashCode() ?: 0)
        result = 31 * result + (modal?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The text uses the label isModal for the property modal.
        return "ScreenNavigation(screenName=$screenName, contentUrl=$contentUrl, contentId=$contentId, isModal=$modal)"
    }

}
