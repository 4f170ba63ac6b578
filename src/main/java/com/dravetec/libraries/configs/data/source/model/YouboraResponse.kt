/*
 * Serializable model with three optional string fields; any key missing from the JSON decodes as
 * null because of the defaults.
 */
package com.dravetec.libraries.configs.data.source.model

import kotlinx.serialization.Serializable

@Serializable
data class YouboraResponse(
    val youboraAppId: String? = null,
    val youboraNetworkId: String? = null,
    val appName: String? = null,
)
