/*
 * Gson model holding the nullable omidPartnerName and playerType settings.
 */
package com.dravetec.data.remote.model.config

import com.google.gson.annotations.SerializedName

data class PalResponse(
    @SerializedName("omidPartnerName") val omidPartnerName: String?,
    @SerializedName("playerType") val playerType: String?
)
