/*
 * Account details nested in CreateAccountResponce; serviceGroupId is an Int here, while
 * ChannelResponse keeps the same key as a String.
 */
package com.dravetec.data.remote.model.auth

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("accountId")
    val accountId: String,
    @SerializedName("serviceGroupId")
    val serviceGroupId: Int,
    @SerializedName("email")
    val email: String,
    @SerializedName("country")
    val country: String
)
