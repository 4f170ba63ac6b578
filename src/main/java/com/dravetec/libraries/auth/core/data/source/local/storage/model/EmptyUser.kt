/*
 * Placeholder SavedUser used when no user is stored or reading fails.
 */
package com.dravetec.libraries.auth.core.data.source.local.storage.model

import kotlinx.serialization.Serializable

@Serializable
data class EmptyUser(
    override val version: Int,
    override val userType: String = "Empty"
) : SavedUser()
