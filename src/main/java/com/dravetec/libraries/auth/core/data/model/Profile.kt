/*
 * Serializable profile record in which only profileId is required; the other fields default to
 * null.
 */
package com.dravetec.libraries.auth.core.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Profile(
    val profileId: Int,
    val profileName: String? = null,
    val serviceId: String? = null
)
