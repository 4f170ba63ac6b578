/*
 * Gson request body holding an email and a callback URL serialized as "callback-url".
 */
package com.dravetec.data.remote.model.auth

import com.google.gson.annotations.SerializedName

data class ResetPasswordRequest(
    @SerializedName("email") val email: String,
    @SerializedName("callback-url") val callbackUrl: String
)
