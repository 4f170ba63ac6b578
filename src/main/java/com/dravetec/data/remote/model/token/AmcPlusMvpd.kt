/*
 * Gson model carrying one nullable flag from the MVPD JSON key.
 */
package com.dravetec.data.remote.model.token

import com.google.gson.annotations.SerializedName

data class AmcPlusMvpd(
    @SerializedName("charter-mvp-enabled") val charterMvp: Boolean?,
)
