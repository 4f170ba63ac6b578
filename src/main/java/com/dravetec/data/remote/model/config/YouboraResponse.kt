/*
 * Holds the Youbora settings that Gson fills from JSON. Every field is nullable, so a missing key
 * leaves it null.
 */
package com.dravetec.data.remote.model.config

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName repeats its property's name, so the JSON key stays the same if the property
 * is renamed.
 */
data class YouboraResponse(

    @SerializedName("youboraAppId")
    val youboraAppId: String?,

    @SerializedName("youboraNetworkId")
    val youboraNetworkId: String?,

    @SerializedName("appName")
    val appName: String?,

    )
