/*
 * Decodes newsletter opt-in settings: absent fields become null, and repeated countries collapse
 * into one Set entry.
 */
package com.dravetec.libraries.configs.data.source.model

import kotlinx.serialization.Serializable

@Serializable
data class NewsletterOptInResponse(
    val defaultCountries: Set<String>? = null,
    val newsletterId: String? = null,
)
