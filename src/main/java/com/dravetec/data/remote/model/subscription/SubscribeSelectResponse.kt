package com.dravetec.data.remote.model.subscription

/**
 * This class takes a subscription response and matches the client side models
 */
data class SubscribeSelectResponse (

    /**
     * Whether the selection operation succeeded.
     */
    val success: Boolean?,

    /**
     * status of the selection operation.
     */
    val status: Int?,

    /**
     * details of the selection operation.
     */
    val details: DetailsResponse?

)
