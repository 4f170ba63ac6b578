/*
 * Top-level reply to a subscription lookup, holding a success flag, a numeric status and the
 * SubscriptionInfoDataModel payload; any of the three may be null, since none is a primitive.
 */
package com.dravetec.data.remote.model.subscription;

public final class SubscriptionInfoResponse {

    private final SubscriptionInfoDataModel data;

    private final Integer status;

    private final Boolean success;

    public SubscriptionInfoResponse(Boolean success, Integer status, SubscriptionInfoDataModel data) {
        this.success = success;
        this.status = status;
        this.data = data;
    }

    public final SubscriptionInfoDataModel getData() {
        return this.data;
    }

    public final Integer getStatus() {
        return this.status;
    }

    public final Boolean getSuccess() {
        return this.success;
    }
}
