package com.dravetec.core.extensions

import com.dravetec.core.KoinServiceLocator
import kotlinx.coroutines.flow.first

/**
 * Whether the feature that this key names is on in the signed-in user's feature flags (the keys
 * of the token's feature flags: "amcplus-ad-tier", "amcplus-mvpd", "amcplus-skip-promo-ads").
 * An unknown key is off.
 */
suspend fun String.isFeatureEnabled(): Boolean {
    val flags = KoinServiceLocator.features.observeFlags().first()
    return when (this) {
        "amcplus-ad-tier" -> flags.adTier
        "amcplus-mvpd" -> flags.mvpd
        "amcplus-skip-promo-ads" -> flags.skipPromoAds
        else -> false
    }
}
