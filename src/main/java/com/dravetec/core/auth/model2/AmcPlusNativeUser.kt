package com.dravetec.core.auth.model2

/**
 * Object returned by the library that represents a User
 *
 * @property token Token that is used by the library to reference the client to determine their permissions against the application
 * @property amcAccountId Id of the AmcPlus account
 * @property profileId Id of the User's profile
 * @property country Country where the User resides accordingly to their billing country
 * @property email The User's email
 */
data class AmcPlusNativeUser(
    override val token: com.dravetec.core.auth.model2.AmcnToken,
    override val amcAccountId: String,
    override val profileId: Int,
    val country: String,
    var email: String? = null
) : com.dravetec.core.auth.model2.M15Credentials {
    /**
     * Body property, so it is left out of data-class equality and copy; always AMCN.
     */
    override val authProviderType = AuthProviderType.AMCN
    /**
     * Read from the token on each access, so it follows whichever token this user holds.
     */
    val isAdTierSubscriber get() = token.hasAdTier()

    companion object
}
