/*
 * Wraps a raw video map, an ad tag map and an auth token, and gives typed access to fields in the
 * map.
 */
package com.dravetec.domain.model.video

import org.json.JSONObject

data class VideoJson(
    val videoObject: Map<String, Any?>?,
    val adTag: Map<String, Any?>?,
    private val bcAuthToken: String?
) {

    /**
     * Returns null when the map is missing or its "id" value is not a String, such as a number.
     */
    fun getId() = if (videoObject?.get("id") is String) videoObject["id"] as String else null

    fun getAccountId() = if (videoObject?.get("account_id") is String) videoObject["account_id"] as String else null

    fun getBcAuthToken() = bcAuthToken

    fun toJsonObject(): JSONObject? = videoObject?.let { map -> JSONObject(map) }

    companion object
}
