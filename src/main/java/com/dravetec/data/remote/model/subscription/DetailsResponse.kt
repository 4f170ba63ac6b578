package com.dravetec.data.remote.model.subscription

import com.google.gson.annotations.SerializedName

/**
 * This class takes a subscription details and matches the client side models.
 */
data class DetailsResponse (

    /**
     * The state of the persona detail.
     */
    val persona: DetailsInfoResponse?,

    /**
     * The state of the entitlement detail.
     */
    val entitlement: DetailsInfoResponse?,

    /**
     * The state of the identity-mapper detail.
     */
    @SerializedName("identity-mapper")
    val identityMapper: DetailsInfoResponse?

)
