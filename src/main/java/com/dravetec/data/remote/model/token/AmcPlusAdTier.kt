/*
 * Gson model carrying one nullable ad-tier purchase flag from JSON.
 */
package com.dravetec.data.remote.model.token

import com.google.gson.annotations.SerializedName

data class AmcPlusAdTier(
    @SerializedName("ad-tier-purchase-on") val adTierPurchase: Boolean?,
)
