/*
 * Converts between MVPD user data and the app's auth models: it builds request strings and
 * response maps, parses query parameters, maps raw data to an identity and attaches a new token.
 */
package com.dravetec.libraries.auth.mvpd.core.base.extension

import com.dravetec.core.auth.model2.AmcnToken
import com.dravetec.core.auth.model2.M15AuthIdentity
import com.dravetec.core.auth.model2.MvpdUser
import com.dravetec.libraries.auth.mvpd.core.data.remote.mapper.MvpdRawData

interface MvpdExtensions {

	/**
	 * toAuthRequest, toAuthResponse and withMetadata give their outcome as a Result.
	 */
	fun toAuthRequest(user: MvpdUser): Result<String>

	fun toAuthResponse(user: M15AuthIdentity): Result<Map<String, String>>

	/**
	 * Unlike the Result-returning methods, this and toMvpdModel return plain values, with no
	 * Result to carry a failure.
	 */
	fun parseQueryParams(channel: String): Map<String, String>

	fun toMvpdModel(src: MvpdRawData): M15AuthIdentity

	fun withMetadata(user: M15AuthIdentity, newToken: AmcnToken): Result<M15AuthIdentity>
}
