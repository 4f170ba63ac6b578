package com.dravetec.core.base_domain.model.config

/**
 * The configuration class for the Newsletter Opt-In feature.
 *
 * @property defaultCountries Countries where Newsletter Opt-In switch control should be toggled by default.
 * @property newsletterId Newsletter's ID.
 */
data class NewsletterOptIn(
    val defaultCountries: Set<String>? = null,
    var newsletterId: String? = null
)
