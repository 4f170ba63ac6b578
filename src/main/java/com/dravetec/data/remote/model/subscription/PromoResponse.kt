package com.dravetec.data.remote.model.subscription

import com.google.gson.annotations.SerializedName

/**
 * Promotion details of a subscription plan.
 */
class PromoResponse(

    /**
     * Type of the promotion.
     */
    @SerializedName("type")
    val type: String,

    /**
     * Default value of the promo code.
     */
    @SerializedName("default_code")
    val defCode: String?,

    /**
     * Banner text of the promo plan.
     */
    @SerializedName("banner_text")
    val bannerText: String?,

    /**
     * Monthly price of the promo plan.
     */
    @SerializedName("monthly_price")
    val monthlyPrice: Double?,

    /**
     * Annual price of the promo plan.
     */
    @SerializedName("annual_price")
    val annualPrice: Double?,

    /**
     * Name of the promo plan.
     */
    @SerializedName("name")
    val name: String?

)
