/*
 * Models a Gson-parsed Alexa search payload: the transcribed search text and a list of matched
 * entities with their type, uri, value and external ids. Every field is nullable, so a missing key
 * becomes null.
 */
package com.dravetec.data.local.alexa

import com.google.gson.annotations.SerializedName

data class AlexaPayloadResponse(
    @SerializedName("searchText")
    val searchText: SearchText?,
    @SerializedName("entities")
    val entities: List<Entity>?,
) {
    data class SearchText(
        @SerializedName("transcribed")
        val transcribed: String?,
    )

    data class Entity(
        @SerializedName("externalIds")
        val externalIds: Extra?,
        @SerializedName("type")
        val type: String?,
        @SerializedName("uri")
        val uri: String?,
        @SerializedName("value")
        val value: String?,
    ) {
        /**
         * nId takes whichever of "amc", "bbca", "ifcfu", "wetv" or "amcplus_global" is present; if
         * several are present, Gson keeps the last one read.
         */
        data class Extra(
            @SerializedName(value = "amc", alternate = ["bbca", "ifcfu", "wetv", "amcplus_global"])
            val nId: String?,
            @SerializedName("ENTITY_ID")
            val entityId: String?,
            @SerializedName("tms")
            val tms: String?,
        )
    }
}
