/*
 * Maps a create-account reply: a success string, an Int status, and the nested Data record with
 * the account details.
 */
package com.dravetec.data.remote.model.auth

import com.google.gson.annotations.SerializedName

data class CreateAccountResponce(
    @SerializedName("success")
    val success: String,
    @SerializedName("status")
    val status: Int,
    @SerializedName("data")
    val data: Data
)
