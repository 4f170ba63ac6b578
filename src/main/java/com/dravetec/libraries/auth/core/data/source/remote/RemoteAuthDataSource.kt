/*
 * The remote auth layer's contract: suspending calls report success or failure as a Result, and
 * observeAuthState streams session changes.
 */
package com.dravetec.libraries.auth.core.data.source.remote

import com.dravetec.core.auth.model2.AuthBase
import com.dravetec.core.auth.model2.M15AuthIdentity
import com.dravetec.core.auth.model2.M15AuthSession
import com.dravetec.core.auth.model2.UnAuthUser
import kotlinx.coroutines.flow.Flow

interface RemoteAuthDataSource {

	suspend fun getSession(): Result<UnAuthUser>

	fun observeAuthState(): Flow<M15AuthSession>

	/**
	 * The Result type is covariant, so any M15AuthIdentity subtype can be delivered.
	 */
	suspend fun authorize(authBase: AuthBase): Result<M15AuthIdentity?>

	suspend fun fetchToken(resourceId: String, requestorId: String, deviceId: String?): Result<String>

	/**
	 * A Result<Boolean> keeps a failed check apart from a session reported as invalid.
	 */
	suspend fun isSessionValid(): Result<Boolean>
}
