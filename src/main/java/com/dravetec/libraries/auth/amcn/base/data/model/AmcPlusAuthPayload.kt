package com.dravetec.libraries.auth.amcn.base.data.model

import com.dravetec.libraries.auth.core.data.model.AccountsHolder
import com.dravetec.libraries.auth.core.data.model.Profile
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The authentication related payload in AmcPlus jwtToken.
 */
@Serializable
data class AmcPlusAuthPayload(
    override val entitlements: String = "",
    @SerialName("default_profiles")
    override val accounts: List<Profile> = emptyList(),
    @SerialName("amcn-account-id")
    val amcnAccountId: String,
    @SerialName("amcn-account-country")
    val amcnAccountCountry: String,
    @SerialName("exp")
    override val expiredIn: Long,
    @SerialName("auth_type")
    override val authType: String,
    @SerialName("feature_flags")
    override val featureFlags: String = "",
) : AccountsHolder
