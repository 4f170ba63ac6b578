package com.dravetec.data.remote.model.subscription

/**
 * This class takes a subscription details information and matches the client side models.
 */
data class DetailsInfoResponse (

    /**
     * The state of the selection operation.
     */
    val state: String?,

    /**
     * The reason of the selection operation.
     */
    val reason: Any?

)
