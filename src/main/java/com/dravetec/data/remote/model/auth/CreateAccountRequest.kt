/*
 * Gson serializes these three required strings under the keys named in each @SerializedName
 * annotation, to create an account.
 */
package com.dravetec.data.remote.model.auth

import com.google.gson.annotations.SerializedName

data class CreateAccountRequest(
    @SerializedName("email")
    val email: String,
    @SerializedName("country")
    val country: String,
    @SerializedName("password")
    val password: String

)
