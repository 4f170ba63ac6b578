package com.dravetec.libraries.auth.core.data.source.local.storage.model

import kotlinx.serialization.Serializable

// Stored user state, serialized polymorphically through its subclasses.
@Serializable
sealed class SavedUser {
    /**
     * Every subclass must supply this. EmptyUser defaults it to "Empty".
     */
    abstract val userType: String

    abstract val version: Int
}
