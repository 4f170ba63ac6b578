package com.dravetec.data.remote.model.subscription

import com.google.gson.annotations.SerializedName

/**
 * This API defines the product response details required for the subscription
 */
data class ProductResponse (
    @SerializedName("data")
    var items: List<ProductResponseModel>?
)
