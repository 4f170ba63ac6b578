/*
 * Login request body; Gson writes email and password under the JSON keys of the same name.
 */
package com.dravetec.data.remote.model.auth

import com.google.gson.annotations.SerializedName

data class LoginBodyParams(
    @SerializedName("email")
    val email: String,
    @SerializedName("password")
    val password: String,
)
