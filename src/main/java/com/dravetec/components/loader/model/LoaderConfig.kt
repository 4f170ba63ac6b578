/*
 * Holds loader settings, defaulting to a 200 millisecond interval, no retries and enabled.
 */
package com.dravetec.components.loader.model

class LoaderConfig(
    val intervalMillis: Long = 200,
    val retryCount: Int = 0,
    val enabled: Boolean = true,
)
