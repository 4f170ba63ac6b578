/*
 * Builds authentication headers in which the Authorization value carries the token's token field.
 */
package com.dravetec.libraries.auth.core.data.mapper

import com.dravetec.core.auth.model2.AmcnToken

class RefreshTokenHeaderMapper() : AuthTokenHeaderMapper() {

    override fun extractToken(token: AmcnToken): String = token.token
}
