/*
 * Wraps one optional app ID string, null when unset.
 */
package com.dravetec.core.base_domain.model.config

data class OneTrustAnalytics(
    val oneTrustAppId: String? = null
)
