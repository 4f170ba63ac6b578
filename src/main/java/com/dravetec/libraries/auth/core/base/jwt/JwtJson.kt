/*
 * Shared Json configuration that skips unknown keys instead of failing to decode.
 */
package com.dravetec.libraries.auth.core.base.jwt

import kotlinx.serialization.json.Json

internal object JwtJson {
    val json: Json = Json {
        ignoreUnknownKeys = true
    }
}
