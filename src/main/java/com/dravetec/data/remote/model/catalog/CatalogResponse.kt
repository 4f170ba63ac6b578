/*
 * Catalog feed as parsed by Gson: its modified date and list of elements.
 */
package com.dravetec.data.remote.model.catalog

import com.google.gson.annotations.SerializedName

data class CatalogResponse(
    @SerializedName("dateModified") val dateModified: String?,
    @SerializedName("dataFeedElement") val dataFeedElement: List<CatalogElement>?
)
