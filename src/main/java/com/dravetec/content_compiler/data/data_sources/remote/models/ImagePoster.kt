/*
 * Gson model for a poster image; title and url may be null.
 */
package com.dravetec.content_compiler.data.data_sources.remote.models

import com.google.gson.annotations.SerializedName

data class ImagePoster(

    @SerializedName("title")
    val title: String?,

    @SerializedName("url")
    val url: String?
)
