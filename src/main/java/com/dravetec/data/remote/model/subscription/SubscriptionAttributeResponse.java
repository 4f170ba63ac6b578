/*
 * Describes one subscription's attributes: the account, service and product ids, store and
 * platform, billing and entitlement status, trial flags, promo and campaign data, the billing
 * period end and a SubscriptionTier. The object is the payload nested in
 * SubscriptionInfoDataModel. It can also hold a PendingEventsResponse, which carries a
 * PlanDowngradeResponse. Every field is final and set once in the constructor.
 */
package com.dravetec.data.remote.model.subscription;

import com.dravetec.content_compiler.data.models.SubscriptionTier;

public final class SubscriptionAttributeResponse {

    private final String accountId;

    private final String appliedPromoCode;

    /**
     * autorenew is a String, not a Boolean, so callers must compare its text rather than test a
     * flag.
     */
    private final String autorenew;

    /**
     * Boxed Long; null when no end date is given.
     */
    private final Long billingPeriodEndDate;

    private final String billingStatus;

    private final String campaignId;

    private final String ccCountry;

    private final String entitlementStatus;

    /**
     * A downgrade, when present, is reached through getPendingEvents().getPlanDowngrade(), and
     * either step may yield null.
     */
    private final PendingEventsResponse pendingEvents;

    private final String platform;

    private final String productDisplayName;

    private final String productId;

    private final String serviceId;

    private final String store;

    private final SubscriptionTier tier;

    /**
     * trial and trialRedeemed are boxed Booleans that may be null, so compare them with
     * Boolean.TRUE rather than unboxing them.
     */
    private final Boolean trial;

    private final Boolean trialRedeemed;

    /**
     * Seventeen arguments, mostly Strings, in an order unlike the fields; a swap between adjacent
     * Strings such as productId and serviceId still type-checks, so match each argument to its
     * name.
     */
    public SubscriptionAttributeResponse(
            String store, Boolean trial, String platform, String accountId, String autorenew, String ccCountry, String productId,
            String serviceId, String campaignId, String billingStatus, Boolean trialRedeemed, String appliedPromoCode, String entitlementStatus, String productDisplayName,
            Long billingPeriodEndDate, SubscriptionTier tier, PendingEventsResponse pendingEvents) {
        this.store = store;
        this.trial = trial;
        this.platform = platform;
        this.accountId = accountId;
        this.autorenew = autorenew;
        this.ccCountry = ccCountry;
        this.productId = productId;
        this.serviceId = serviceId;
        this.campaignId = campaignId;
        this.billingStatus = billingStatus;
        this.trialRedeemed = trialRedeemed;
        this.appliedPromoCode = appliedPromoCode;
        this.entitlementStatus = entitlementStatus;
        this.productDisplayName = productDisplayName;
        this.billingPeriodEndDate = billingPeriodEndDate;
        this.tier = tier;
        this.pendingEvents = pendingEvents;
    }

    public final String getAccountId() {
        return this.accountId;
    }

    public final String getAppliedPromoCode() {
        return this.appliedPromoCode;
    }

    public final String getAutorenew() {
        return this.autorenew;
    }

    public final Long getBillingPeriodEndDate() {
        return this.billingPeriodEndDate;
    }

    public final String getBillingStatus() {
        return this.billingStatus;
    }

    public final String getCampaignId() {
        return this.campaignId;
    }

    public final String getCcCountry() {
        return this.ccCountry;
    }

    public final String getEntitlementStatus() {
        return this.entitlementStatus;
    }

    public final PendingEventsResponse getPendingEvents() {
        return this.pendingEvents;
    }

    public final String getPlatform() {
        return this.platform;
    }

    public final String getProductDisplayName() {
        return this.productDisplayName;
    }

    public final String getProductId() {
        return this.productId;
    }

    public final String getServiceId() {
        return this.serviceId;
    }

    public final String getStore() {
        return this.store;
    }

    public final SubscriptionTier getTier() {
        return this.tier;
    }

    public final Boolean getTrial() {
        return this.trial;
    }

    public final Boolean getTrialRedeemed() {
        return this.trialRedeemed;
    }
}
