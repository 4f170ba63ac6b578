package com.dravetec.libraries.content_compiler.data.source.remote.models

import com.google.gson.annotations.SerializedName

/** The schedule of one programme of the TV guide. */
data class ContentCompilerProgramMetaData(
    @SerializedName("tms_id")
    val tmsId: String?,
    @SerializedName("network")
    val network: String?,
    @SerializedName("start_date")
    val startDate: Long?,
    @SerializedName("end_date")
    val endDate: Long?,
    @SerializedName("channel_id")
    val channelId: Long?,
)
