/*
 * Derives an onboarding subscription status from a token's entitlements, choosing the ad-tier
 * plan, the plain plan, or no plan.
 */
package com.dravetec.libraries.auth.core.domain.mapper

import com.dravetec.core.auth.model.OnboardingPlan
import com.dravetec.core.auth.model.OnboardingSubscriptionStatus
import com.dravetec.core.auth.model.SubscriptionStatus
import com.dravetec.core.auth.model2.AmcnToken
import com.dravetec.libraries.base.base.Converter

class SubscriptionTierMapper : Converter<AmcnToken, SubscriptionStatus> {

    override fun AmcnToken.convertPrimary(): SubscriptionStatus {
        // The ad-tier entitlement is checked first, so a token holding both entitlements maps to
        // the ad-tier plan. A token with neither still yields a status, but with a null plan.
        val eligibilityPlan = when {
            entitlements.contains(OB_SUB_AMC_PLUS_ADTIER) -> {
                OnboardingPlan.ObSubAmcPlusAdTier
            }

            entitlements.contains(OB_SUB_AMC_PLUS) -> {
                OnboardingPlan.ObSubAmcPlus
            }

            else -> null
        }
        return OnboardingSubscriptionStatus(eligibilityPlan)
    }

    companion object {
        private const val OB_SUB_AMC_PLUS_ADTIER = "ob-sub-amcplus-adtier"
        private const val OB_SUB_AMC_PLUS = "ob-sub-amcplus"
    }
}
