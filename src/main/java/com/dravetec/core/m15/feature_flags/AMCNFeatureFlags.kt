package com.dravetec.core.m15.feature_flags

/** M15 feature flags (ad tier, MVPD, promo ad skipping). */
public data class AMCNFeatureFlags(
    val adTier: Boolean,
    val mvpd: Boolean,
    val skipPromoAds: Boolean,
) {
    public companion object {
        /**
         * Every flag off; all properties are vals, so one shared instance suffices.
         */
        public val DEFAULT: AMCNFeatureFlags = AMCNFeatureFlags(adTier = false, mvpd = false, skipPromoAds = false)
    }
}
