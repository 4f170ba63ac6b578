/*
 * Holds the plan a subscription is set to move down to: its display name, store product id,
 * billing period start and price.
 */
package com.dravetec.data.remote.model.subscription;

public final class PlanDowngradeResponse {

    /**
     * Boxed Long, so an absent start time is null rather than zero.
     */
    private final Long billingPeriodStartDate;

    private final String productDisplayName;

    /**
     * Boxed Float; unboxing a null price into a float would throw NullPointerException.
     */
    private final Float price;

    private final String storeProductId;

    /**
     * Argument order differs from field order: the start date and price come third and fourth.
     */
    public PlanDowngradeResponse(String productDisplayName,
                                 String storeProductId,
                                 Long billingPeriodStartDate,
                                 Float price) {
        this.productDisplayName = productDisplayName;
        this.storeProductId = storeProductId;
        this.billingPeriodStartDate = billingPeriodStartDate;
        this.price = price;
    }

    public final Long getBillingPeriodStartDate() {
        return this.billingPeriodStartDate;
    }

    public final Float getPrice() {
        return this.price;
    }

    public final String getProductDisplayName() {
        return this.productDisplayName;
    }

    public final String getStoreProductId() {
        return this.storeProductId;
    }
}
