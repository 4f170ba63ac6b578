package com.dravetec.core.auth.model;

/**
 * Onboarding specific subscription plan identifiers.
 */
public enum OnboardingPlan {
    /**
     * Any new constant gets all-false flags in OnboardingSubscriptionStatus.
     */
    ObSubAmcPlus,
    ObSubAmcPlusAdTier
}
