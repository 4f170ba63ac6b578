/*
 * Describes a switcher config payload for kotlinx-serialization, mapping snake_case JSON keys to
 * two nullable lists of nested response models.
 */
package com.dravetec.libraries.configs.data.source.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SwitcherConfigResponse(
    @SerialName("auth_variants") val authVariants: List<AuthVariantResponse>?,
    @SerialName("application_networks") val applicationNetworks: List<EnvironmentResponse>?,
)
