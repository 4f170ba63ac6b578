/*
 * Carries display text and ordering data for one subscription plan, read by Gson under the mixed
 * snake_case and camelCase keys named on each field. Banner, tag, slot, blurb, price-period and
 * description strings supply the text. sortWeight and ffOffSortWeight supply ordering values, and
 * isDefault flags a default choice. Every field is final and set once, either by the constructor
 * or by Gson.
 */
package com.dravetec.data.remote.model.subscription;

import com.google.gson.annotations.SerializedName;

public final class PresentationResponse {

    /**
     * Boxed Integer, so a missing ff_off_sort_weight stays null, unlike sortWeight, which reads as
     * 0.
     */
    @SerializedName("ff_off_sort_weight")
    private final Integer ffOffSortWeight;

    @SerializedName("speechText")
    private final String speechText;

    @SerializedName("plan_tag")
    private final String planTag;

    /**
     * Boxed Boolean that may be null, so unboxing it straight into a boolean can throw
     * NullPointerException.
     */
    @SerializedName("isDefault")
    private final Boolean isDefault;

    @SerializedName("price_period")
    private final String pricePeriod;

    @SerializedName("product_desc")
    private final String productDesc;

    /**
     * The description fields map to product_desc through product_desc4; only the first key has no
     * number suffix.
     */
    @SerializedName("product_desc2")
    private final String productDesc2;

    @SerializedName("product_desc3")
    private final String productDesc3;

    @SerializedName("product_desc4")
    private final String productDesc4;

    @SerializedName("promo_banner")
    private final String promoBanner;

    @SerializedName("slot_1")
    private final String slot1;

    @SerializedName("slot_2")
    private final String slot2;

    @SerializedName("slot_3")
    private final String slot3;

    @SerializedName("slot_blurb")
    private final String slotBlurb;

    /**
     * Primitive int, so a missing sortWeight key and an explicit 0 give the same value and cannot
     * be told apart.
     */
    @SerializedName("sortWeight")
    private final int sortWeight;

    /**
     * Fifteen arguments in an order unlike the fields, many of them adjacent Strings; swapping a
     * pair such as slot2 and slot3 still type-checks and silently mislabels the display.
     */
    public PresentationResponse(String promoBanner,
                                String planTag,
                                String slot1,
                                String slot2,
                                String slot3,
                                String slotBlurb,
                                String pricePeriod,
                                String productDesc,
                                String productDesc2,
                                String productDesc3,
                                String productDesc4,
                                int sortWeight,
                                Integer ffOffSortWeight,
                                Boolean isDefault,
                                String speechText) {
        this.promoBanner = promoBanner;
        this.planTag = planTag;
        this.slot1 = slot1;
        this.slot2 = slot2;
        this.slot3 = slot3;
        this.slotBlurb = slotBlurb;
        this.pricePeriod = pricePeriod;
        this.productDesc = productDesc;
        this.productDesc2 = productDesc2;
        this.productDesc3 = productDesc3;
        this.productDesc4 = productDesc4;
        this.sortWeight = sortWeight;
        this.ffOffSortWeight = ffOffSortWeight;
        this.isDefault = isDefault;
        this.speechText = speechText;
    }

    public final Integer getFfOffSortWeight() {
        return this.ffOffSortWeight;
    }

    public final String getPlanTag() {
        return this.planTag;
    }

    public final String getPricePeriod() {
        return this.pricePeriod;
    }

    public final String getProductDesc() {
        return this.productDesc;
    }

    public final String getProductDesc2() {
        return this.productDesc2;
    }

    public final String getProductDesc3() {
        return this.productDesc3;
    }

    public final String getProductDesc4() {
        return this.productDesc4;
    }

    public final String getPromoBanner() {
        return this.promoBanner;
    }

    public final String getSlot1() {
        return this.slot1;
    }

    public final String getSlot2() {
        return this.slot2;
    }

    public final String getSlot3() {
        return this.slot3;
    }

    public final String getSlotBlurb() {
        return this.slotBlurb;
    }

    public final int getSortWeight() {
        return this.sortWeight;
    }

    public final String getSpeechText() {
        return this.speechText;
    }

    /**
     * Named isDefault rather than getIsDefault, and it returns the boxed value, so callers may
     * receive null.
     */
    public final Boolean isDefault() {
        return this.isDefault;
    }
}
