/*
 * Gson model for newsletter opt-in settings; repeated defaultCountries entries collapse into one
 * in the Set.
 */
package com.dravetec.data.remote.model.config

import com.google.gson.annotations.SerializedName

data class NewsletterOptInResponse(
    @SerializedName("defaultCountries") val defaultCountries: Set<String>?,
    @SerializedName("newsletterId") val newsletterId: String?
)
