/*
 * Models the JSON error body as Gson-mapped data classes: a top level holding optional lists of
 * advice entries and obligations, each a nested class filled by serialized name.
 */
package com.dravetec.microapp.video_player.data.model.response

import com.google.gson.JsonObject
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Both lists are nullable, so a body missing either key gives null, not an empty list.
 */
data class AdobePrimetimeErrorResponse(@Expose @SerializedName("associatedAdvice") val associatedAdvice: List<AssociatedAdvice>?,
                                       @Expose @SerializedName("obligations") val obligations: List<Obligation>?) {

    /**
     * Only threshold is non-null, so a missing key leaves it at 0, and conflicts stays an untyped
     * JsonObject.
     */
    data class AssociatedAdvice(
        @Expose @SerializedName("type") val type: String?,
        @Expose @SerializedName("message") val message: String?,
        @Expose @SerializedName("policyName") val policyName: String?,
        @Expose @SerializedName("ruleName") val ruleName: String?,
        @Expose @SerializedName("conflicts") val conflicts: JsonObject?,
        @Expose @SerializedName("attribute") val attribute: String?,
        @Expose @SerializedName("scope") val scope: List<Any>? = null,
        @Expose @SerializedName("threshold") val threshold: Int,
    ) {

        /**
         * The type field stays a raw String, so matching it to a constant means comparing it with
         * nameEnum.
         */
        enum class Type(val nameEnum: String) {
            RULE_VIOLATION("rule-violation"),
            REMOTE_TERMINATION("remote-termination")
        }

    }

    data class Obligation(
        @Expose @SerializedName("namespace") val namespace: String?,
        @Expose @SerializedName("action") val action: String?,
        @Expose @SerializedName("arguments") val arguments: List<String>?
    )

}
