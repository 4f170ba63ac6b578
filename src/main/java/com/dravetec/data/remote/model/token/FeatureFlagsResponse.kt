/*
 * Groups three nullable flag objects parsed by Gson, so callers must null-check both the nested
 * object and its Boolean.
 */
package com.dravetec.data.remote.model.token

import com.google.gson.annotations.SerializedName

data class FeatureFlagsResponse(
    @SerializedName("amcplus-ad-tier") val amcPlusAdTier: AmcPlusAdTier?,
    @SerializedName("amcplus-mvpd") val AmcPlusMvpd: AmcPlusMvpd?,
    @SerializedName("amcplus-skip-promo-ads") val amcPlusSkipPromoAds: AmcPlusSkipPromoAds?,
)
