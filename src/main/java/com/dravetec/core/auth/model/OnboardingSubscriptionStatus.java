/*
 * Turns an onboarding plan into fixed boolean flags and reports the plus flag through
 * SubscriptionStatus.
 */
package com.dravetec.core.auth.model;

public final class OnboardingSubscriptionStatus implements SubscriptionStatus {

    public final boolean amcPlus;
    public final boolean adTier;
    public final boolean amcPlusPlan;
    public final boolean adTierPlan;

    /**
     * A null plan leaves all four flags false, and ObSubAmcPlusAdTier sets only adTier and
     * adTierPlan, so isAmcPlus then returns false.
     */
    public OnboardingSubscriptionStatus(OnboardingPlan plan) {
        this.amcPlus = plan == OnboardingPlan.ObSubAmcPlus;
        this.adTier = plan != null && plan == OnboardingPlan.ObSubAmcPlusAdTier;
        this.amcPlusPlan = plan == OnboardingPlan.ObSubAmcPlus;
        this.adTierPlan = plan == OnboardingPlan.ObSubAmcPlusAdTier;
    }

    @Override
    public boolean isAmcPlus() {
        return amcPlus;
    }
}
