/*
 * Sends account-service authentication calls over HTTP and turns each JSON reply into a Kotlin
 * Result. Every public suspend method follows the same path. It builds a Requester whose lambda
 * asks the production configuration director for a request with a fixed or computed API path and
 * adds headers from the header mappers. It then awaits doRequestString. A successful string reply
 * is decoded with the requester's JSON instance into the method's response type, while a network
 * error passes through unchanged. The fields are set once at construction, and no method reads
 * anything another method writes.
 */
package com.dravetec.libraries.auth.amcn.base.data.source.remote

import com.dravetec.core.auth.model2.AmcPlusNativeUser
import com.dravetec.core.auth.model2.AmcnToken
import com.dravetec.libraries.auth.amcn.base.data.model.AmcPlusLoginBodyParams
import com.dravetec.libraries.auth.amcn.base.data.model.AmcPlusSignUpPasswordlessBodyParams
import com.dravetec.libraries.auth.amcn.base.data.model.ShortCodeResponse
import com.dravetec.libraries.auth.amcn.base.data.model.SignUpPasswordlessResponse
import com.dravetec.libraries.auth.core.data.mapper.AccessTokenHeaderMapper
import com.dravetec.libraries.auth.core.data.mapper.ProfileIdHeaderMapper
import com.dravetec.libraries.auth.core.data.mapper.RefreshTokenHeaderMapper
import com.dravetec.libraries.auth.core.data.source.remote.network_api.AmcnServiceRequestDirector
import com.dravetec.libraries.auth.core.data.source.remote.network_api.NetworkApiConfigurationRequestDirector
import com.dravetec.libraries.auth.core.data.source.remote.network_api.TokenResponse
import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.base.data.model.network.NetworkResult
import com.dravetec.libraries.base.data.model.network.request.RequestBody
import com.dravetec.libraries.base.data.model.network.request.emptyRequest
import com.dravetec.libraries.base.data.model.network.toResult
import com.dravetec.libraries.base.data.source.remote.Requester
import com.dravetec.libraries.base.data.source.remote.api.RequestException
import com.dravetec.libraries.base.data.source.remote.api.setJsonContentType

class AmcPlusAuthNetworkApi {

    /**
     * All five requests are built from this production configuration director, so the target
     * environment is fixed here rather than passed in by callers.
     */
    private val configDirector = NetworkApiConfigurationRequestDirector.createProduction()
    private val serviceDirector = AmcnServiceRequestDirector.create()
    /**
     * Each mapper turns a token or user into a header map that the request builder adds. Login,
     * shortCodePing and signUpPasswordless use the refresh-token mapper, and only logout uses the
     * access-token and profile-id mappers.
     */
    private val accessTokenMapper: Converter<AmcnToken, Map<String, String>> = AccessTokenHeaderMapper()
    private val refreshTokenMapper: Converter<AmcnToken, Map<String, String>> = RefreshTokenHeaderMapper()
    private val profileIdMapper: Converter<AmcPlusNativeUser, Map<String, String>> = ProfileIdHeaderMapper()

    /**
     * Caller-supplied headers are sent as given. This is the only method that takes raw headers
     * instead of a token, and the only one that sets the JSON content type explicitly.
     */
    suspend fun generateShortCode(headers: Map<String, String>): Result<ShortCodeResponse> {
        val requester = Requester {
            configDirector.makeRequestFromConfiguration(
                requestBody = emptyRequest(),
                apiPath = "auth-orchestration-id/api/v1/login-by-code/generate",
            ).apply {
                headers(headers)
                setJsonContentType()
            }.build()
        }
        // Transport failures arrive as NetworkResult.Error and are forwarded as they are. Only a
        // Success carries a body string to decode.
        val networkResult: NetworkResult<ShortCodeResponse> = when (val result = requester.doRequestString()) {
            is NetworkResult.Error -> result
            is NetworkResult.Success -> try {
                // The decoded object keeps the original HTTP status code and response headers, so
                // callers can still read them after parsing.
                NetworkResult.Success(
                    requester.json.decodeFromString(ShortCodeResponse.serializer(), result.data),
                    result.code,
                    result.headers,
                )
            } catch (e: Exception) {
                // Any exception thrown while decoding, such as a malformed body or one that does
                // not match the expected shape, is wrapped in RequestException. It is reported as
                // an error that still carries the status code and headers of the reply that did
                // arrive. Without this catch, a bad body would throw out of the suspend call
                // instead of becoming a failed Result.
                NetworkResult.Error(RequestException(e), result.code, result.headers)
            }
        }
        // toResult maps the NetworkResult into the Result returned to callers.
        return networkResult.toResult()
    }

    /**
     * Email and password travel in the request body as AmcPlusLoginBodyParams. The token is used
     * only to produce refresh-token headers.
     */
    suspend fun login(
        token: AmcnToken,
        email: String,
        password: String,
    ): Result<TokenResponse> {
        val requester = Requester {
            configDirector.makeRequestFromConfiguration(
                requestBody = RequestBody.ValueBody(
                    value = AmcPlusLoginBodyParams(
                        email = email,
                        password = password,
                    ),
                ),
                apiPath = "auth-orchestration-id/api/v1/login",
            ).apply {
                // Only the refresh-token headers are added here, and no content type is set
                // explicitly, unlike generateShortCode.
                headers(refreshTokenMapper.convert(token))
            }.build()
        }
        val networkResult: NetworkResult<TokenResponse> = when (val result = requester.doRequestString()) {
            is NetworkResult.Error -> result
            is NetworkResult.Success -> try {
                NetworkResult.Success(
                    requester.json.decodeFromString(TokenResponse.serializer(), result.data),
                    result.code,
                    result.headers,
                )
            } catch (e: Exception) {
                NetworkResult.Error(RequestException(e), result.code, result.headers)
            }
        }
        return networkResult.toResult()
    }

    /**
     * Reads the access token from user.userStatus rather than taking a separate token. The reply
     * is decoded as TokenResponse, the same type login returns.
     */
    suspend fun logout(user: AmcPlusNativeUser): Result<TokenResponse> {
        val requester = Requester {
            configDirector.makeRequestFromConfiguration(
                requestBody = emptyRequest(),
                apiPath = "auth-orchestration-id/api/v1/logout",
            ).apply {
                // Access-token headers come from the user's status and profile-id headers from the
                // user itself. Both maps are added before the fixed auth-type header.
                headers(accessTokenMapper.convert(user.userStatus))
                headers(profileIdMapper.convert(user))
                // This fixed auth-type header is sent only by logout.
                header(
                    key = "X-AMCN-AUTH-TYPE",
                    value = "amcn-auth",
                )
            }.build()
        }
        val networkResult: NetworkResult<TokenResponse> = when (val result = requester.doRequestString()) {
            is NetworkResult.Error -> result
            is NetworkResult.Success -> try {
                NetworkResult.Success(
                    requester.json.decodeFromString(TokenResponse.serializer(), result.data),
                    result.code,
                    result.headers,
                )
            } catch (e: Exception) {
                NetworkResult.Error(RequestException(e), result.code, result.headers)
            }
        }
        return networkResult.toResult()
    }

    /**
     * Sends one request per call to the ping endpoint for the given code. Any repetition or
     * polling is left to the caller.
     */
    suspend fun shortCodePing(
        token: AmcnToken,
        code: String,
    ): Result<TokenResponse> {
        val requester = Requester {
            configDirector.makeRequestFromConfiguration(
                requestBody = RequestBody.EmptyBody,
                apiPath = ShortCodePingPath.pingPath(code = code),
            ).apply {
                headers(refreshTokenMapper.convert(token))
            }.build()
        }
        val networkResult: NetworkResult<TokenResponse> = when (val result = requester.doRequestString()) {
            is NetworkResult.Error -> result
            is NetworkResult.Success -> try {
                NetworkResult.Success(
                    requester.json.decodeFromString(TokenResponse.serializer(), result.data),
                    result.code,
                    result.headers,
                )
            } catch (e: Exception) {
                NetworkResult.Error(RequestException(e), result.code, result.headers)
            }
        }
        return networkResult.toResult()
    }

    /**
     * Creates an account from an email and a country alone, with no password. The reply is decoded
     * as SignUpPasswordlessResponse rather than TokenResponse.
     */
    suspend fun signUpPasswordless(
        email: String,
        country: String,
        token: AmcnToken,
    ): Result<SignUpPasswordlessResponse> {
        val requester = Requester {
            configDirector.makeRequestFromConfiguration(
                requestBody = RequestBody.ValueBody(
                    value = AmcPlusSignUpPasswordlessBodyParams(
                        email = email,
                        country = country,
                    ),
                ),
                apiPath = "auth-orchestration-id/api/v1/account/passwordless",
            ).apply {
                // Authorises the sign-up with refresh-token headers, the same as login and
                // shortCodePing.
                headers(refreshTokenMapper.convert(token))
            }.build()
        }
        val networkResult: NetworkResult<SignUpPasswordlessResponse> = when (val result = requester.doRequestString()) {
            is NetworkResult.Error -> result
            is NetworkResult.Success -> try {
                NetworkResult.Success(
                    requester.json.decodeFromString(SignUpPasswordlessResponse.serializer(), result.data),
                    result.code,
                    result.headers,
                )
            } catch (e: Exception) {
                NetworkResult.Error(RequestException(e), result.code, result.headers)
            }
        }
        return networkResult.toResult()
    }

    /**
     * Keeps the shortCodePing path template in one place.
     */
    internal object ShortCodePingPath {
        fun pingPath(code: String): String {
            // The code is inserted into the path as given. For code "ABC123" the path becomes
            // "token-ping-id/api/v1/login-by-code/ABC123/ping", and a code containing a slash
            // would add extra path segments.
            return "token-ping-id/api/v1/login-by-code/{code}/ping".replace(
                oldValue = "{code}",
                newValue = code,
            )
        }
    }
}
