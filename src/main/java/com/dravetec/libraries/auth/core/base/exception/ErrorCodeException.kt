/*
 * Auth error whose message embeds its numeric code and description.
 */
package com.dravetec.libraries.auth.core.base.exception

class ErrorCodeException(
    val code: Int,
    val description: String
) : AuthException("Code: $code. Description:  $description")
