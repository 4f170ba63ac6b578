/*
 * An AuthProvider that can also request a token for an MVPD user.
 */
package com.dravetec.libraries.auth.core.data.auth_provider

import com.dravetec.core.auth.model2.MvpdUser

interface ExtendedAuthProvider : AuthProvider {
    suspend fun requestToken(mvpdUser: MvpdUser, requestorId: String, resourceId: String, deviceId: String?): Result<String>
}
