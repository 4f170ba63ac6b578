/*
 * One catalog feed element parsed by Gson; "@id" and "@type" map to id and type, and every field
 * is nullable, so absent keys become null.
 */
package com.dravetec.data.remote.model.catalog

import com.google.gson.annotations.SerializedName

data class CatalogElement(
    @SerializedName("@id") val id: String?,
    @SerializedName("@type") val type: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("duration") val duration: Any?,
    @SerializedName("year") val year: Int?,
    @SerializedName("image") val image: Image?,
    @SerializedName("releasedEvent") val releasedEvent: ReleasedEvent?
) {
    data class Image(
        @SerializedName("contentUrl") val contentUrl: String?
    )
    data class ReleasedEvent(
        @SerializedName("startDate") val startDate: String?
    )
}
