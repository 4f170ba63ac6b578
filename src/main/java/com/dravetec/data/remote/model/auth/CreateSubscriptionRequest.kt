/*
 * Request body for creating a subscription; storeCustomerId is its only nullable field, and the
 * other three are required strings.
 */
package com.dravetec.data.remote.model.auth

import com.google.gson.annotations.SerializedName

data class CreateSubscriptionRequest(
    @SerializedName("email")
    val email: String,
    @SerializedName("billingToken")
    val billingToken: String,
    @SerializedName("productId")
    val productId: String,
    @SerializedName("storeCustomerId")
    val storeCustomerId: String?,
)
