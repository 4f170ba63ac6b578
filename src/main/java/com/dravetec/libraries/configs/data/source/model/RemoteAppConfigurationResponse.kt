/*
 * Wraps one required config value; decoding fails if the key is missing.
 */
package com.dravetec.libraries.configs.data.source.model

import kotlinx.serialization.Serializable

@Serializable
data class RemoteAppConfigurationResponse(
    val config: AppConfig,
)
