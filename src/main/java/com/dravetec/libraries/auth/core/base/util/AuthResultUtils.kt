/*
 * Helpers that build AuthException-based failures and Result values for auth flows, so callers can
 * return failures instead of throwing; throwAuthException is the one helper that throws. Several
 * Result.Companion extensions wrap fixed messages, while mapAuthError turns selected HTTP errors
 * into TokenRefreshException and passes every other throwable through unchanged.
 */
@file:Suppress("TooManyFunctions")

package com.dravetec.libraries.auth.core.base.util

import com.dravetec.core.auth.CoreAuthException
import com.dravetec.core.auth.TokenRefreshException
import com.dravetec.core.exceptions.NetworkManagerHttpException
import com.dravetec.core.extensions.toFailureResult
import com.dravetec.core.extensions.toSuccessResult
import com.dravetec.core.auth.model2.AmcnToken
import com.dravetec.core.auth.model2.M15AuthMarker
import com.dravetec.libraries.auth.core.base.exception.AuthException
import com.dravetec.libraries.auth.core.base.exception.DefaultAuthException
import com.dravetec.libraries.auth.core.base.exception.MessageException
import com.dravetec.libraries.auth.core.data.source.remote.network_api.TokenResponse

fun <T> Result.Companion.failure(message: String? = null, cause: Throwable? = null): Result<T> =
    Result.failure(
        AuthException(message, cause)
    )

fun throwAuthException(message: String? = null, cause: Throwable? = null) :Nothing = throw AuthException(message, cause)

fun defaultException(): AuthException = DefaultAuthException()

/**
 * On success this yields the response data; otherwise the failure message includes the status, so
 * status 500 gives "Unsuccessful response. code = 500".
 */
fun TokenResponse.responseToResult() = if (success)
    data.toSuccessResult()
else
    AuthException(
        "Unsuccessful response. code = $status"
    ).toFailureResult()

fun alreadyAuthorisedException(token: AmcnToken): AuthException =
    AuthException(
        message = "User is already authorised. $token"
    )

/**
 * These three helpers differ only in their message, and each builds an AuthException failure
 * through the failure extension above.
 */
fun <T> Result.Companion.alreadyAuthorised(): Result<T> =
    failure("User is already authorised")

fun <T> Result.Companion.alreadyUnauthorised(): Result<T> =
    failure("User is already unauthorised")

fun <T> Result.Companion.unauthorised(): Result<T> =
    failure("User is unauthorised")

// HTTP 401, 403 and 400 responses are treated as a need to refresh the token.
fun Throwable.mapAuthError(): Throwable = when (this) {
    is NetworkManagerHttpException -> {
        // Any other code, such as 500, returns the original exception unchanged.
        when (code) {
            401,
            403,
            400
            -> TokenRefreshException(this)
            else -> this
        }
    }
    else -> this
}

/**
 * Uses CoreAuthException rather than AuthException, and renders the ids list into the message.
 */
fun <T> Result.Companion.noPreauthorizedResources(
    ids: List<String>
): Result<T> = Result.failure(
    CoreAuthException("There is no preauthorized resources from : $ids")
)

fun <T> failureWithMessage(message: String) = MessageException(message).toFailureResult<T>()

fun illegalUserTypeException(user: M15AuthMarker): AuthException =
    AuthException("Illegal user type: $user")
