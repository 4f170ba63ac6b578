package com.dravetec.core.auth.model2

/**
 * Sealed, so a when over AuthBase subclasses can be exhaustive without an else branch.
 */
sealed class AuthBase(
    /**
     * Auth provider that these parameters are for.
     */
    val authProvider: com.dravetec.core.auth.model2.AuthProviderType
)
