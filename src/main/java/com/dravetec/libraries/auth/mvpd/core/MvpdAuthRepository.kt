/*
 * TV-provider sign-in covers entitlement checks over resource ids, provider selection, resource
 * authorization, token reads and sign-out; requestToken yields a string map.
 */
package com.dravetec.libraries.auth.mvpd.core

import com.dravetec.core.auth.model2.MvpdAuthBase

/**
 * All methods suspend; outcomes arrive as a kotlin Result.
 */
interface MvpdAuthRepository {

	suspend fun checkEntitlements(resourceIds: List<String>): Result<List<String>>

	suspend fun requestToken(): Result<Map<String, String>>

	suspend fun getProvider(mvpdAuth: MvpdAuthBase): Result<String>

	suspend fun authorizeResource(resource: String): Result<String>

	suspend fun getToken(): Result<String>

	suspend fun signOut(): Result<Unit>
}
