/*
 * Holds an Android concurrency monitoring value decoded from JSON, null when absent.
 */
package com.dravetec.libraries.configs.data.source.model

import kotlinx.serialization.Serializable

@Serializable
data class ConcurrencyMonitoring(
    val android: String? = null
)
