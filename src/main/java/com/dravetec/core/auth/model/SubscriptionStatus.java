/*
 * Contract for reporting whether a subscription grants the plus tier.
 */
package com.dravetec.core.auth.model;

public interface SubscriptionStatus {
    boolean isAmcPlus();
}
