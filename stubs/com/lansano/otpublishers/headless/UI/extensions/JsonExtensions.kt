// Stand-in for the OneTrust headless consent SDK (com.lansano.otpublishers.headless), which no registry serves: the JSON readers that its parsers call under its shortened names.
package com.lansano.otpublishers.headless.UI.extensions

import org.json.JSONObject

/** The text under key, or null when it is absent or empty. */
fun JSONObject.b(key: String): String? = optString(key).takeIf { has(key) && !isNull(key) && it.isNotEmpty() }

/** The text under key, or defaultValue when it is absent. */
fun JSONObject.c(key: String, defaultValue: String): String = if (has(key) && !isNull(key)) optString(key) else defaultValue

/** The text under key, or an empty text when it is absent. */
fun JSONObject.d(key: String): String = c(key, "")

/** The flag under key, written as a boolean or as "true"; false when it is absent. */
fun JSONObject.h(key: String): Boolean = optString(key).equals("true", ignoreCase = true)
