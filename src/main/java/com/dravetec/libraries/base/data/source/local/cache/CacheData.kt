/*
 * Wrapper written to disk: save time, build version, serialized payload.
 */
package com.dravetec.libraries.base.data.source.local.cache

import kotlinx.serialization.Serializable

@Serializable
data class CacheData(
    val requestedDate: Long,
    val buildVersion: String,
    val data: String
)
