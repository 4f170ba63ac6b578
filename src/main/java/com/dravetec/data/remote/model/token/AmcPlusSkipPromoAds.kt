/*
 * Gson model carrying one nullable flag that enables skipping promo ads.
 */
package com.dravetec.data.remote.model.token

import com.google.gson.annotations.SerializedName

data class AmcPlusSkipPromoAds(
    @SerializedName("skip-promo-ads-enabled") val skipPromoAds: Boolean?,
)
