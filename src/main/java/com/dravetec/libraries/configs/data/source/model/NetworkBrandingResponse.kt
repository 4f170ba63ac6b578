/*
 * Decodes branding settings: logo may be absent and becomes null, but placeholders must be
 * present.
 */
package com.dravetec.libraries.configs.data.source.model

import kotlinx.serialization.Serializable

@Serializable
data class NetworkBrandingResponse(
    val logo: String? = null,
    val placeholders: PlaceholdersResponse,
)
