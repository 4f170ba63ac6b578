package com.dravetec.core.auth.model2

sealed interface M15AuthSession : M15AuthMarker {
    /**
     * The marker makes implementations Serializable, so a stored AmcnToken must be serializable
     * too.
     */
    val token: AmcnToken

    /**
     * The session's token under the name its readers use.
     */
    val userStatus: AmcnToken
        get() = token
}
