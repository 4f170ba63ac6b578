/*
 * Holds the metadata of one piece of video content for an ad bid request and serializes part of it
 * into a nested JSON string under a "content" key. premiereDate and contentType are left out of
 * the JSON but steer slot choice in getBids, and isDataValid decides whether a bid is requested at
 * all.
 */
package com.dravetec.microapp.video_player.aps

import com.google.gson.JsonArray
import com.google.gson.JsonObject

data class ApsDataProvider(
    val id: String?,
    val rating: String?,
    val length: Int?,
    val category: String?,
    val contentLanguage: String,
    val premiereDate: Long?,
    val contentType: String?,
    val genres: List<String>?,
) {
    companion object Keys {
        const val CONTENT = "content"
        const val ID = "id"
        const val RATING = "rating"
        const val GENRE = "genre"
        const val CATEGORY = "category"
        const val CONTENT_LANGUAGE = "language"
        const val LENGTH = "length"
    }

    fun buildJsonContent(): String {
        val jsonObject = JsonObject()
        val contentObject = JsonObject()

        val genresArray = JsonArray()
        val categoryArray = JsonArray()

        // A null genres list yields an empty "genre" array rather than dropping the key.
        genres?.forEach { genresArray.add(it) }
        categoryArray.add(category)

        contentObject.addProperty(ID, id)
        contentObject.addProperty(RATING, rating)
        contentObject.add(GENRE, genresArray)
        contentObject.add(CATEGORY, categoryArray)
        contentObject.addProperty(CONTENT_LANGUAGE, contentLanguage)
        contentObject.addProperty(LENGTH, length)

        jsonObject.add(CONTENT, contentObject)
        return jsonObject.toString()
    }

    fun isDataValid() = !id.isNullOrEmpty()
}
