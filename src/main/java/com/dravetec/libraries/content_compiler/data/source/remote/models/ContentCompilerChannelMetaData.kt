/*
 * Gson model binding a channel's network name, start and end dates and numeric id; it is not a
 * data class, so instances compare by identity.
 */
package com.dravetec.libraries.content_compiler.data.source.remote.models

import com.google.gson.annotations.SerializedName

class ContentCompilerChannelMetaData(
    @SerializedName("network")
    val network: String,
    @SerializedName("start_date")
    val startDate: Long,
    @SerializedName("end_date")
    val endDate: Long,
    @SerializedName("channel_id")
    val channelId: Long,
)
