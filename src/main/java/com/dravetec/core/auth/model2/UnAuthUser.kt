package com.dravetec.core.auth.model2

/**
 * Unauthenticated user holding only an [AmcnToken].
 */
public data class UnAuthUser(
    val token: AmcnToken,
) : M15AuthSession {
    override fun getUserStatus(): AmcnToken = token

    /**
     * Empty companion lets extension functions hang off UnAuthUser.Companion.
     */
    public companion object
}
