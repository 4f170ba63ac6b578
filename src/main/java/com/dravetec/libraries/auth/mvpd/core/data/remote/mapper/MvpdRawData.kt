/*
 * Bundles a token, its user metadata, the provider entity and a channel as the input for building
 * an MVPD user.
 */
package com.dravetec.libraries.auth.mvpd.core.data.remote.mapper

import com.dravetec.core.auth.model2.AmcnToken
import com.dravetec.libraries.auth.mvpd.core.data.remote.network_api.MvpdEntity

data class MvpdRawData(
    val token: AmcnToken,
    val metadata: Map<String, String>,
    val mvpdProviderEntity: MvpdEntity,
    val channel: String,
)
