/*
 * Reads user attributes from a string metadata map, looking each one up by its Adobe parameter
 * name.
 */
package com.dravetec.libraries.auth.mvpd.core.base.extension

import com.dravetec.libraries.auth.mvpd.core.data.remote.network_api.AdobeParameter

/**
 * The upstream user id when present, otherwise the user id.
 */
val Map<String, String>.preferredUserId: String
    get() = upstreamUserId ?: userId

/**
 * A missing key or any value other than "true" (in any case) gives false.
 */
val Map<String, String>.isHbaEnabled: Boolean
    get() = this[AdobeParameter.HBA_STATUS.adobeName].toBoolean()

val Map<String, String>.upstreamUserId: String?
    get() = this[AdobeParameter.UPSTREAM_USER_ID.adobeName]

/**
 * Throws IllegalArgumentException when the user id key is absent, including when preferredUserId
 * finds no upstream id.
 */
val Map<String, String>.userId: String
    get() = requireNotNull(this[AdobeParameter.USER_ID.adobeName])
