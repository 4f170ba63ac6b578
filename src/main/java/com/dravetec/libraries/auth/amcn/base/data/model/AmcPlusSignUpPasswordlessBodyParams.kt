package com.dravetec.libraries.auth.amcn.base.data.model

import kotlinx.serialization.Serializable

/**
 * A data model class representing the parameters required for passwordless sign-up.
 *
 * @param email The email address of the user.
 * @param country The country of the user.
 */

@Serializable
data class AmcPlusSignUpPasswordlessBodyParams(
    val email: String,
    val country: String,
)
