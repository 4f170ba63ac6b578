/*
 * Gson model for a poster image, where both the title and the url may be null.
 */
package com.dravetec.libraries.content_compiler.data.source.remote.models

import com.google.gson.annotations.SerializedName

data class ImagePoster(
    @SerializedName("title") val title: String?,
    @SerializedName("url") val url: String?,
)
