/*
 * Builds authentication headers in which the Authorization value carries the token's refreshToken.
 */
package com.dravetec.libraries.auth.core.data.mapper

import com.dravetec.core.auth.model2.AmcnToken

class AccessTokenHeaderMapper() : AuthTokenHeaderMapper() {

    override fun extractToken(token: AmcnToken) = token.refreshToken
}
