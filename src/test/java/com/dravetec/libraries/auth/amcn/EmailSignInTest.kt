package com.dravetec.libraries.auth.amcn

import android.util.Base64
import com.dravetec.core.auth.TokenRefreshException
import com.dravetec.core.auth.model2.AmcPlusEmailLoginParams
import com.dravetec.core.auth.model2.AmcPlusNativeUser
import com.dravetec.core.auth.model2.AmcnToken
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.ConfigProvider
import com.dravetec.core.di.DefaultKoinHolder
import com.dravetec.core.di.Qualifiers
import com.dravetec.libraries.auth.amcn.amcn.data.repository.AmcPlusAuthProvider
import com.dravetec.libraries.auth.core.data.mapper.AuthTokenResponseMapper
import com.dravetec.libraries.auth.core.data.source.remote.network_api.TokenNetworkApi
import com.dravetec.libraries.auth.core.di.AuthCoreExternalDefinitions
import com.dravetec.libraries.auth.core.di.AuthDiModule
import com.dravetec.libraries.base.data.model.auth.AuthConfiguration
import kotlinx.coroutines.CoroutineDispatcher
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
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The app's own e-mail sign-in and token refresh against a local auth service: the service's
 * tokens come back as the signed-in user, and a refresh swaps the user's token.
 */
@RunWith(RobolectricTestRunner::class)
class EmailSignInTest {

    private val server = MockWebServer()
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Before
    fun start() {
        server.start()
        startKoin {
            modules(module {
                single<ConfigProvider> {
                    object : ConfigProvider {
                        override val versionCode = 1
                        override val userAgent = "test-agent"
                        override val baseUrl = server.url("/").toString()
                    }
                }
            })
        }
        // The app's own service locator, which hands the auth library its configuration.
        DefaultKoinHolder.INSTANCE.setApp(koinApplication {
            modules(module {
                single { RemoteAppConfig() }
                single<CoroutineScope>(Qualifiers.applicationCoroutineScope) { appScope }
                single<CoroutineDispatcher>(Qualifiers.ioCoroutineContext) { Dispatchers.IO }
            })
        })
        val configuration = AuthConfiguration(
            "1.0", "device-1", "amc", "android", "phone", "amcplus",
            authUrl = server.url("/").toString(), baseUrl = "", mvpdUrl = "", serviceId = null, serviceGroupId = null,
        )
        // The auth library's own Koin, as the app starts it; the configuration library hands it the
        // auth configuration.
        AuthDiModule.init(AuthCoreExternalDefinitions(
            context = { RuntimeEnvironment.getApplication() },
            authProvider = { AmcPlusAuthProvider() },
        )).authStorage.saveData(configuration)
    }

    @After
    fun stop() {
        stopKoin()
        DefaultKoinHolder.INSTANCE.setApp(null)
        appScope.cancel()
        server.shutdown()
    }

    private fun jwt(payload: String): String {
        val flags = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        return "e30." + Base64.encodeToString(payload.toByteArray(), flags) + ".sig"
    }

    private val access = jwt(
        """{"entitlements":"amcn-auth","exp":2000000000,"auth_type":"amcn-auth","amcn-account-id":"acc-9",""" +
            """"amcn-account-country":"US","default_profiles":[{"profileId":7}]}"""
    )
    private val refresh =
        jwt("""{"exp":2100000000,"entitlements":"amcn-auth,ob-sub-amcplus-adtier","auth_type":"amcn-auth"}""")

    private fun tokens() = MockResponse().setBody(
        """{"status":200,"success":true,"data":{"access_token":"$access","token_type":"bearer",""" +
            """"refresh_token":"$refresh","cache_hash":"c1","user_cache_hash":"u1"}}"""
    )

    private val oldToken = AmcnToken("old", "bearer", "old-refresh", 0L, 0L, "c0", "u0", listOf("amcn-auth"), "")

    @Test
    fun signsInWithEmailAndPassword() = runBlocking {
        server.enqueue(tokens())
        val anonymous = AmcnToken("anon", "bearer", "anon-refresh", 0L, 0L, "c0", "u0", listOf("unauth"), "")
        val params = AmcPlusEmailLoginParams().apply {
            email = "fan@example.com"
            password = "secret"
        }

        val user = AmcPlusAuthProvider().signIn(params, anonymous).getOrThrow() as AmcPlusNativeUser

        val request = server.takeRequest()
        assertEquals("POST", request.method)
        assertEquals("/auth-orchestration-id/api/v1/login", request.path)
        assertEquals("Bearer anon", request.getHeader("Authorization"))
        assertEquals("amcplus", request.getHeader("X-AMCN-TENANT"))
        assertTrue(request.body.readUtf8().contains("\"email\":\"fan@example.com\""))
        assertEquals("acc-9", user.amcAccountId)
        assertEquals(7, user.profileId)
        assertEquals("US", user.country)
        assertEquals(access, user.token.token)
        assertEquals(2000000000000L, user.token.expireIn)
        assertTrue(user.isAdTierSubscriber)
    }

    @Test
    fun signsInThroughTheAuthManagersCommandPipeline() = runBlocking {
        val anonymous = jwt("""{"entitlements":"unauth","exp":2000000000,"auth_type":"unauth"}""")
        server.enqueue(MockResponse().setBody(
            """{"status":200,"success":true,"data":{"access_token":"$anonymous","token_type":"bearer",""" +
                """"refresh_token":"$anonymous","cache_hash":"c0","user_cache_hash":"u0"}}"""
        ))
        server.enqueue(tokens())
        server.enqueue(tokens())
        val params = AmcPlusEmailLoginParams().apply {
            email = "fan@example.com"
            password = "secret"
        }

        val user = AuthDiModule.authManager.signIn(params).getOrThrow() as AmcPlusNativeUser

        server.takeRequest() // the unauthenticated token of a new installation
        assertEquals("Bearer $anonymous", server.takeRequest().getHeader("Authorization"))
        assertEquals("acc-9", user.amcAccountId)
    }

    @Test
    fun refreshesTheSignedInUsersToken() = runBlocking {
        server.enqueue(tokens())
        val user = AmcPlusNativeUser(oldToken, "acc-9", 7, "US")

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
        server.enqueue(MockResponse().setResponseCode(401).setBody("""{"error":"expired"}"""))

        val result = TokenNetworkApi().refreshToken(AmcPlusNativeUser(oldToken, "acc-9", 7, "US"))

        assertTrue(result.exceptionOrNull() is TokenRefreshException)
    }
}
