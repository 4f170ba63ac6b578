/*
 * Value holder for a deep-link target: microAppType and endpoint are required, the rest default to
 * false or null, and equals, hashCode and toString cover all seven fields.
 */
package com.dravetec.core.routing.model

import com.dravetec.core.base_domain.model.Extras

class DeepLinkNavigationModel(
    val microAppType: String,
    val endpoint : String,
    val fullscreen: Boolean = false,
    val contentId : String? = null,
    val screenDesignType : String? = null,
    val extras: Extras? = null,
    val action :String? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeepLinkNavigationModel) return false

        if (microAppType != other.microAppType) return false
        if (endpoint != other.endpoint) return false
        if (fullscreen != other.fullscreen) return false
        if (contentId != other.contentId) return false
        if (screenDesignType != other.screenDesignType) return false
        // extras is compared with its own equals, so equality here depends on how Extras defines
        // it.
        if (extras != other.extras) return false
        if (action != other.action) return false

        return true
    }

    override fun hashCode(): Int {
        var result = microAppType.hashCode()
        result = 31 * result + endpoint.hashCode()
        // fullscreen becomes 1 or 0 before mixing; each step multiplies the running result by 31
        // and adds the next field's hash, with null fields adding 0.
        result = 31 * result + (if (fullscreen) 1 else 0)
        result = 31 * result + (contentId?.hashCode() ?: 0)
        result = 31 * result + (screenDesignType?.hashCode() ?: 0)
        result = 31 * result + (extras?.hashCode() ?: 0)
        result = 31 * result + (action?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DeepLinkNavigationModel(microAppType=$microAppType, endpoint=$endpoint, fullscreen=$fullscreen, contentId=$contentId, screenDesignType=$screenDesignType, extras=$extras, action=$action)"
    }
}
