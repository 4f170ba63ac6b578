/*
 * SKUs that getSkusAndStartPurchase2 refuses to buy, matched by exact string.
 */
package com.dravetec.core.purchase

internal val premiumSkus = listOf("com.bellevik.premiere.monthly", "com.bellevik.premiere.voyager", "com.bellevik.premiere.monthly.trial")
