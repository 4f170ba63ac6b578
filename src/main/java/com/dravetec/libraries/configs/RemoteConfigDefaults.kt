package com.dravetec.libraries.configs

/** The remote debug switches' values until the remote config service has given its own. */
object RemoteConfigDefaults {
    const val LOGGING_ENABLED = "logging_enabled"

    val defaults: Map<String, Any> = mapOf(LOGGING_ENABLED to false)
}
