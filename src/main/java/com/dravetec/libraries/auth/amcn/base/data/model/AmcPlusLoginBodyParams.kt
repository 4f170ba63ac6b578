package com.dravetec.libraries.auth.amcn.base.data.model

import kotlinx.serialization.Serializable

/**
 * A data model class to define params for the AmcPlus login action.
 *
 * @param email The account [email] for login.
 *
 * @param password The account [password] for login.
 *
 */
@Serializable
data class AmcPlusLoginBodyParams(
    val email: String,
    val password: String,
)
