package com.dravetec.data.remote.model.config

import com.google.gson.annotations.SerializedName

/**
 * The switcher configuration with auth variants and application networks.
 */
data class SwitcherConfigResponse (

    @SerializedName("auth_variants")
    val authVariants: List<AuthVariantResponse>?,

    @SerializedName("application_networks")
    val applicationNetworks: List<EnvironmentResponse>?

)
