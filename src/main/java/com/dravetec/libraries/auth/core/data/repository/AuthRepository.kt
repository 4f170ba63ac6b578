/*
 * The app-facing auth contract offers synchronous getters for the current user, the sign-in flag
 * and the access token. It also has suspending calls that return Result, and flows for the session
 * and the subscription status.
 */
package com.dravetec.libraries.auth.core.data.repository

import com.dravetec.core.auth.model.SubscriptionStatus
import com.dravetec.core.auth.model2.M15AuthMarker
import com.dravetec.core.auth.model2.M15AuthSession
import kotlinx.coroutines.flow.Flow

interface AuthRepository {

	fun getCurrentUser(): M15AuthMarker

	fun isSignedIn(): Boolean

	suspend fun signOut(): Result<Unit>

	suspend fun fetchToken(guid: String, title: String, rating: String): Result<String>

	fun getAccessToken(): String?

	suspend fun hasActiveSession(): Result<Boolean>

	suspend fun validateSession(): Result<Boolean>

	fun observeAuthState(): Flow<M15AuthSession>

	fun observeUserProfile(): Flow<SubscriptionStatus>
}
