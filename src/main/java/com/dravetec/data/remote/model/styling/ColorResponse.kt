/*
 * Gson-parsed color, given both as an optional hex string and as separate red, green, blue and
 * alpha integers.
 */
package com.dravetec.data.remote.model.styling

import com.google.gson.annotations.SerializedName

data class ColorResponse(
    @SerializedName("hex")
    val hex: String?,
    @SerializedName("red")
    val red: Int,
    @SerializedName("green")
    val green: Int,
    @SerializedName("blue")
    val blue: Int,
    @SerializedName("alpha")
    val alpha: Int,
)
