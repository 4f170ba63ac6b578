/*
 * Holds one subscription attribute record for an account: its ids, an attribute type string, the
 * SubscriptionAttributeResponse payload, and creation and update times. It sits between
 * SubscriptionInfoResponse and the attribute data, so callers reach subscription details through
 * getData().getAttributeData().
 */
package com.dravetec.data.remote.model.subscription;

public final class SubscriptionInfoDataModel {

    private final String accountId;

    private final SubscriptionAttributeResponse attributeData;

    private final String attributeType;

    /**
     * Both timestamps are boxed Longs, so null means the value was not provided.
     */
    private final Long dateCreated;

    private final Long dateUpdated;

    /**
     * Boxed Integer that may be null, unlike a primitive id.
     */
    private final Integer profileId;

    private final String serviceId;

    public SubscriptionInfoDataModel(String accountId, Integer profileId, String serviceId, String attributeType, SubscriptionAttributeResponse attributeData, Long dateCreated, Long dateUpdated) {
        this.accountId = accountId;
        this.profileId = profileId;
        this.serviceId = serviceId;
        this.attributeType = attributeType;
        this.attributeData = attributeData;
        this.dateCreated = dateCreated;
        this.dateUpdated = dateUpdated;
    }

    public final String getAccountId() {
        return this.accountId;
    }

    public final SubscriptionAttributeResponse getAttributeData() {
        return this.attributeData;
    }

    public final String getAttributeType() {
        return this.attributeType;
    }

    public final Long getDateCreated() {
        return this.dateCreated;
    }

    public final Long getDateUpdated() {
        return this.dateUpdated;
    }

    public final Integer getProfileId() {
        return this.profileId;
    }

    public final String getServiceId() {
        return this.serviceId;
    }
}
