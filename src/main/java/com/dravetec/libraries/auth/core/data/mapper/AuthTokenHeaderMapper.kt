/*
 * Turns an AmcnToken into request headers: an Authorization value of type plus token, and the two
 * cache hashes. Subclasses decide which token string is used.
 */
package com.dravetec.libraries.auth.core.data.mapper

import com.dravetec.core.auth.model2.AmcnToken
import com.dravetec.libraries.base.base.Converter

abstract class AuthTokenHeaderMapper() :
    Converter<AmcnToken, Map<String, String>> {

    override fun AmcnToken.convertPrimary(): Map<String, String> {
        // Uppercases only the first character, so "bearer" becomes "Bearer".
        val type = this.type
            .replaceFirstChar {
                it.uppercase()
            }

        return mapOf(
            "Authorization" to "$type ${extractToken(this)}",
            "X-AMCN-CACHE-HASH" to cacheHash,
            "X-AMCN-USER-CACHE-HASH" to userCacheHash
        )
    }

    abstract fun extractToken(token: AmcnToken): String

    companion object
}
