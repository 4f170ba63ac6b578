package com.dravetec.core.auth.model2

/**
 * Unauthenticated user holding only an [AmcnToken].
 */
public data class UnAuthUser(
    override val token: AmcnToken,
) : M15AuthSession {
    /**
     * Empty companion lets extension functions hang off UnAuthUser.Companion.
     */
    public companion object
}
