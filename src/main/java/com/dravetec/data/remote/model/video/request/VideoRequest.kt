/*
 * Gson request body that pairs a nullable short media token with a required hba flag and ad tags.
 */
package com.dravetec.data.remote.model.video.request

import com.google.gson.annotations.SerializedName

data class VideoRequest(
    @SerializedName("adobeShortMediaToken") val adobeShortMediaToken: String?,
    @SerializedName("hba") private val hba: Boolean,
    @SerializedName("adtags") private val adtags: AdTags,
)
