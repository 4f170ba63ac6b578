/*
 * Holds one SDK entry with value semantics: equals, hashCode and toString are written out by hand
 * over the same four properties.
 */
package com.lansano.otpublishers.headless.UI.DataModels

class SdkItem(
    val id: String,
    val name: String,
    val description: String?,
    val consentState: i
) {
    /**
     * Two items are equal only when id, name, description and consentState all match, and a null
     * description equals only another null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SdkItem) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (description != other.description) return false
        return consentState == other.consentState
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + consentState.hashCode()
        return result
    }

    override fun toString(): String {
        return "SDKItem(id=$id, name=$name, description=$description, consentState=$consentState)"
    }
}
