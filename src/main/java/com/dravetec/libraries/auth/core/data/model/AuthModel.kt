package com.dravetec.libraries.auth.core.data.model

/**
 * The claims that every auth token payload carries.
 */
interface AuthModel {
    val entitlements: String

    val expiredIn: Long

    val authType: String

    val featureFlags: String
        get() = ""
}
