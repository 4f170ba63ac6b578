/*
 * Adapts TVE MVPD users to and from the auth flow. It turns raw token data into a TveMvpdUser,
 * builds request and response values from such a user, and swaps in a refreshed token. Each method
 * that takes a user accepts only TveMvpdUser and returns an IllegalTypeException failure for any
 * other subtype instead of throwing.
 */
package com.dravetec.libraries.auth.mvpd.core.base.extension

import com.dravetec.core.exceptions.IllegalTypeException
import com.dravetec.core.extensions.toFailureResult
import com.dravetec.core.extensions.toSuccessResult
import com.dravetec.core.auth.model2.AmcnToken
import com.dravetec.core.auth.model2.M15AuthIdentity
import com.dravetec.core.auth.model2.MvpdUser
import com.dravetec.core.auth.model2.TveMvpdUser
import com.dravetec.libraries.auth.mvpd.core.data.remote.mapper.MvpdRawData
import com.dravetec.libraries.auth.mvpd.core.data.remote.mapper.MvpdRawDataToUserMapper
import com.dravetec.libraries.auth.mvpd.core.data.remote.mapper.UserAttributesMapper
import com.dravetec.libraries.base.base.Converter

internal class MvpdAuthRepository(val requestorId: String) : MvpdExtensions {

    private val rawDataMapper: Converter<MvpdRawData, TveMvpdUser> =
        MvpdRawDataToUserMapper()
    private val userAttributesMapper: Converter<TveMvpdUser, Map<String, String>> =
        UserAttributesMapper()

    /**
     * The request value is the requestor id itself; none of the user's fields are read.
     */
    override fun toAuthRequest(user: MvpdUser): Result<String> {
        return when (user) {
            is TveMvpdUser -> requestorId.toSuccessResult()

            else -> IllegalTypeException(
                TveMvpdUser::class,
                user
            ).toFailureResult()
        }
    }

    /**
     * Returns an empty map for every channel, so no query parameters are contributed.
     */
    override fun parseQueryParams(channel: String): Map<String, String> {
        return emptyMap()
    }

    override fun toAuthResponse(user: M15AuthIdentity): Result<Map<String, String>> {
        return when (user) {
            is TveMvpdUser -> userAttributesMapper.convert(
                user
            ).toSuccessResult()

            else -> IllegalTypeException(
                TveMvpdUser::class,
                user
            ).toFailureResult()
        }
    }

    /**
     * Unlike the other methods, this returns no Result, so errors from the raw-data mapper, such
     * as a malformed token, surface as exceptions.
     */
    override fun toMvpdModel(src: MvpdRawData): M15AuthIdentity = rawDataMapper.convert(src)

    /**
     * copy keeps every other field of the user and replaces only the token.
     */
    override fun withMetadata(user: M15AuthIdentity, newToken: AmcnToken): Result<M15AuthIdentity> =
        when (user) {
            is TveMvpdUser -> user.copy(token = newToken).toSuccessResult()
            else -> IllegalTypeException(TveMvpdUser::class, user).toFailureResult()
        }
}
