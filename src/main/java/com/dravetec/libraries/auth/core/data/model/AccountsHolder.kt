package com.dravetec.libraries.auth.core.data.model

interface AccountsHolder : AuthModel {

    val accounts: List<Profile>

    /**
     * Returns the profile id of the first account; throws IllegalArgumentException when there is
     * none.
     */
    val primaryId: Int
        get() = requireNotNull(accounts.firstOrNull()).profileId
}
