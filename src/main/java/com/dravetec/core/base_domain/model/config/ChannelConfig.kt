/*
 * Channel names, service IDs and branding, all nullable; toString labels the object Channel.
 */
package com.dravetec.core.base_domain.model.config

data class ChannelConfig(
    val fullName: String? = null,
    val alias: String? = null,
    val serviceId: String? = null,
    val serviceGroupId: String? = null,
    val networkBranding: Labels? = null
) {
    override fun toString(): String =
        "Channel(fullName=$fullName, alias=$alias, serviceId=$serviceId, serviceGroupId=$serviceGroupId, networkBranding=$networkBranding)"
}
