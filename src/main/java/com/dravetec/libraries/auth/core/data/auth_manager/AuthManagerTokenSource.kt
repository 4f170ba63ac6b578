/*
 * Fetches a token for an MVPD user, with any failure returned inside Result.
 */
package com.dravetec.libraries.auth.core.data.auth_manager

import com.dravetec.core.auth.model2.MvpdUser

interface AuthManagerTokenSource {
    suspend fun fetchToken(mvpdUser: MvpdUser, requestorId: String, resourceId: String, deviceId: String?): Result<String>
}
