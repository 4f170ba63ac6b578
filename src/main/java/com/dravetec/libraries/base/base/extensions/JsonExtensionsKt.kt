/*
 * Builds a Json instance that skips unknown keys and leaves out null fields.
 */
package com.dravetec.libraries.base.base.extensions

import kotlinx.serialization.json.Json

fun Json.withDefaults(): Json {
    return Json(builderAction = {
        ignoreUnknownKeys = true
        explicitNulls = false
    })
}
