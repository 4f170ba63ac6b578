/*
 * ComScore settings holding an optional account ID.
 */
package com.dravetec.core.base_domain.model.config

data class ComScoreAnalytics(
    val comScoreAccountId: String? = null
)
