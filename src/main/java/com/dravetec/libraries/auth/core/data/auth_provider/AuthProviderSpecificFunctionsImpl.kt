/*
 * Implements token fetching by delegating to an ExtendedAuthProvider that Koin injects lazily and
 * that is held as nullable.
 */
package com.dravetec.libraries.auth.core.data.auth_provider

import com.dravetec.core.auth.model2.MvpdUser
import com.dravetec.libraries.auth.core.base.util.failureWithMessage
import com.dravetec.libraries.auth.core.data.auth_manager.AuthManagerTokenSource
import com.dravetec.libraries.auth.core.di.AuthKoinComponent
import org.koin.core.component.inject

class AuthProviderSpecificFunctionsImpl:
    AuthManagerTokenSource, AuthKoinComponent {
    private val specificFunctions: ExtendedAuthProvider? by inject<ExtendedAuthProvider>()

    private val authManager: LegacyAuthProvider by inject()

    /**
     * With no provider present, the result is a MessageException failure; a provider's own result,
     * failures included, is returned as it is.
     */
    override suspend fun fetchToken(
        user: MvpdUser,
        resourceId: String,
        requestorId:String,
        deviceId: String?
    ): Result<String> = specificFunctions?.requestToken(user, resourceId, requestorId, deviceId)
        ?: failureWithMessage("Unsupported operation : authorizeMvpdResource ")
}
