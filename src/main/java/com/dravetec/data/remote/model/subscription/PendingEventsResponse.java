/*
 * Wraps a subscription's pending events, of which only a plan downgrade is modeled; nothing here
 * stops that field from being null.
 */
package com.dravetec.data.remote.model.subscription;

public final class PendingEventsResponse {

    private final PlanDowngradeResponse planDowngrade;

    public PendingEventsResponse(PlanDowngradeResponse planDowngrade) {
        this.planDowngrade = planDowngrade;
    }

    public final PlanDowngradeResponse getPlanDowngrade() {
        return this.planDowngrade;
    }
}
