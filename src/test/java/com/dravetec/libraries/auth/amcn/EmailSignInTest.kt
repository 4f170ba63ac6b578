/*
 * Runs the auth library against a MockWebServer started before each test, using a coroutine scope
 * that is cancelled after it. Each test queues canned token responses built from JWTs. It then
 * checks both the requests the library sent (method, path, headers, body) and the user built from
 * the answers. Sign-in goes through AuthDiModule.authManager. Refresh is called step by step:
 * TokenNetworkApi, then AuthTokenResponseMapper, then AmcPlusAuthProvider.clearSession.
 */
package com.dravetec.libraries.auth.amcn

import com.dravetec.core.auth.TokenRefreshException
import com.dravetec.core.auth.model2.AmcPlusEmailLoginParams
import com.dravetec.core.auth.model2.AmcPlusNativeUser
import com.dravetec.core.auth.model2.AmcnToken
import com.dravetec.libraries.auth.amcn.amcn.data.repository.AmcPlusAuthProvider
import com.dravetec.libraries.auth.core.data.mapper.AuthTokenResponseMapper
import com.dravetec.libraries.auth.core.data.source.remote.network_api.TokenNetworkApi
import com.dravetec.libraries.auth.core.di.AuthDiModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.jwt
import testsupport.startAuthLibrary
import testsupport.stopAuthLibrary
import testsupport.tokenResponse

/**
 * The app's own e-mail sign-in and token refresh against a local auth service: the service's
 * tokens come back as the signed-in user, and a refresh swaps the user's token.
 */
@RunWith(RobolectricTestRunner::class)
class EmailSignInTest {

    private val server = MockWebServer()
    /**
     * SupervisorJob keeps one failed child from cancelling the library's other work. stop cancels
     * the whole scope, so nothing started here outlives the test.
     */
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Before
    fun start() {
        server.start()
        // The server must be started before url() is read; the library is pointed at its root.
        startAuthLibrary(server.url("/").toString(), appScope)
    }

    @After
    fun stop() {
        // Teardown runs in reverse of start: first the library, then the scope it was given, then
        // the server.
        stopAuthLibrary()
        appScope.cancel()
        server.shutdown()
    }

    /**
     * These claims become the user's fields: account id acc-9, country US and profile 7 from
     * default_profiles. exp 2000000000 (seconds) becomes expireIn 2000000000000 (milliseconds).
     */
    private val access = jwt(
        """{"entitlements":"amcn-auth","exp":2000000000,"auth_type":"amcn-auth","amcn-account-id":"acc-9",""" +
            """"amcn-account-country":"US","default_profiles":[{"profileId":7}]}"""
    )
    /**
     * Only this token lists the ad-tier entitlement, and the sign-in test expects
     * isAdTierSubscriber to be true.
     */
    private val refresh =
        jwt("""{"exp":2100000000,"entitlements":"amcn-auth,ob-sub-amcplus-adtier","auth_type":"amcn-auth"}""")

    private fun tokens() = tokenResponse(access, refresh)

    /**
     * A stale token with zero expiry values and only the amcn-auth entitlement. Its refresh
     * string, old-refresh, is what a refresh must send as the bearer.
     */
    private val oldToken = AmcnToken("old", "bearer", "old-refresh", 0L, 0L, "c0", "u0", listOf("amcn-auth"), "")

    @Test
    fun signsInThroughTheAuthManagersCommandPipeline() = runBlocking {
        // Three responses, answered in queue order: the anonymous token of a new installation,
        // then the login answer, then one more token response for a further token call during
        // sign-in.
        val anonymous = jwt("""{"entitlements":"unauth","exp":2000000000,"auth_type":"unauth"}""")
        server.enqueue(tokenResponse(anonymous))
        server.enqueue(tokens())
        server.enqueue(tokens())
        val params = AmcPlusEmailLoginParams().apply {
            email = "fan@example.com"
            password = "secret"
        }

        // signIn returns a Result, and getOrThrow turns the library's failure into the test's
        // failure. The cast fails if any other user type comes back.
        val user = AuthDiModule.authManager.signIn(params).getOrThrow() as AmcPlusNativeUser

        // takeRequest hands out requests in arrival order, so the first one is skipped to reach
        // the login call.
        server.takeRequest() // the unauthenticated token of a new installation
        val request = server.takeRequest()
        assertEquals("POST", request.method)
        assertEquals("/auth-orchestration-id/api/v1/login", request.path)
        // The login is authorized with the anonymous token fetched just before it, which shows the
        // two calls are chained.
        assertEquals("Bearer $anonymous", request.getHeader("Authorization"))
        assertEquals("amcplus", request.getHeader("X-AMCN-TENANT"))
        assertTrue(request.body.readUtf8().contains("\"email\":\"fan@example.com\""))
        assertEquals("acc-9", user.amcAccountId)
        assertEquals(7, user.profileId)
        assertEquals("US", user.country)
        assertEquals(access, user.token.token)
        // The 2000000000 seconds from exp, multiplied by 1000.
        assertEquals(2000000000000L, user.token.expireIn)
        assertTrue(user.isAdTierSubscriber)
    }

    @Test
    fun refreshesTheSignedInUsersToken() = runBlocking {
        server.enqueue(tokens())
        val user = AmcPlusNativeUser(oldToken, "acc-9", 7, "US")

        // refreshToken sends the user's refresh string as the bearer and profile 7 as a header.
        // The mapper converts the response data, and clearSession combines it with the old user's
        // account details to build the refreshed user.
        val response = TokenNetworkApi().refreshToken(user).getOrThrow()
        val refreshed = AmcPlusAuthProvider()
            .clearSession(user, AuthTokenResponseMapper().convert(response.data)).getOrThrow() as AmcPlusNativeUser

        val request = server.takeRequest()
        assertEquals("/refresh", request.path)
        assertEquals("Bearer old-refresh", request.getHeader("Authorization"))
        assertEquals("7", request.getHeader("X-AMCN-PROFILE-ID"))
        assertEquals(access, refreshed.token.token)
        assertEquals(refresh, refreshed.token.refreshToken)
        assertEquals("acc-9", refreshed.amcAccountId)
    }

    @Test
    fun refusedRefreshAsksForANewSignIn() = runBlocking {
        // A 401 with an error body: the service refuses the refresh.
        server.enqueue(MockResponse().setResponseCode(401).setBody("""{"error":"expired"}"""))

        val result = TokenNetworkApi().refreshToken(AmcPlusNativeUser(oldToken, "acc-9", 7, "US"))

        // The refusal comes back as TokenRefreshException inside the Result rather than being
        // thrown.
        assertTrue(result.exceptionOrNull() is TokenRefreshException)
    }
}
