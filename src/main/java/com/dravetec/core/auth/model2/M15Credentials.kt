package com.dravetec.core.auth.model2

/**
 * Through M15AuthSession, implementations are Serializable and expose userStatus.
 */
interface M15Credentials : M15AuthIdentity {
    val amcAccountId: String

    val profileId: Int

    val authProviderType: AuthProviderType

    /**
     * The account id, under the name some readers use.
     */
    val accessToken: String
        get() = amcAccountId

    /**
     * The profile id, under the name some readers use.
     */
    val authType: Int
        get() = profileId
}
