/*
 * Holds one nullable logo string per height, bound to the JSON keys height_40px through
 * height_120px.
 */
package com.dravetec.data.remote.model.mvpd

import com.google.gson.annotations.SerializedName

data class LogoBySize(
    @SerializedName("height_40px") var height40px: String?,
    @SerializedName("height_60px") var height60px: String?,
    @SerializedName("height_80px") var height80px: String?,
    @SerializedName("height_120px") var height120px: String?
)
