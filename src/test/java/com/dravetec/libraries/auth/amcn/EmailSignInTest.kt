package com.dravetec.libraries.auth.amcn

import android.util.Base64
import com.dravetec.core.auth.model2.AmcnToken
import com.dravetec.core.config.ConfigProvider
import com.dravetec.libraries.auth.amcn.base.data.mapper.JwtTokenMapper
import com.dravetec.libraries.auth.amcn.base.data.source.remote.AmcPlusAuthNetworkApi
import com.dravetec.libraries.auth.core.di.AuthModule
import com.dravetec.libraries.auth.core.di.CoreQualifiers
import com.dravetec.libraries.base.data.model.auth.AuthConfiguration
import com.dravetec.libraries.base.data.source.local.storage.AuthManagerConfigStorageWrapper
import com.dravetec.libraries.base.data.source.local.storage.AuthStorage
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

/** The app's own e-mail sign-in: the auth service's tokens come back as the signed-in user. */
@RunWith(RobolectricTestRunner::class)
class EmailSignInTest {

    private val server = MockWebServer()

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
        val configuration = AuthConfiguration(
            "1.0", "device-1", "amc", "android", "phone", "amcplus",
            authUrl = server.url("/").toString(), baseUrl = "", mvpdUrl = "", serviceId = null, serviceGroupId = null,
        )
        AuthModule.INSTANCE.setApp(koinApplication {
            modules(module {
                single<AuthStorage<AuthConfiguration>>(CoreQualifiers.authManagerConfigStorage) {
                    AuthManagerConfigStorageWrapper(configuration)
                }
            })
        })
    }

    @After
    fun stop() {
        stopKoin()
        AuthModule.INSTANCE.setApp(null)
        server.shutdown()
    }

    private fun jwt(payload: String): String {
        val flags = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        return "e30." + Base64.encodeToString(payload.toByteArray(), flags) + ".sig"
    }

    @Test
    fun signsInWithEmailAndPassword() = runBlocking {
        val access = jwt(
            """{"entitlements":"amcn-auth","exp":2000000000,"auth_type":"amcn-auth","amcn-account-id":"acc-9",""" +
                """"amcn-account-country":"US","default_profiles":[{"profileId":7}]}"""
        )
        val refresh = jwt("""{"exp":2100000000,"entitlements":"amcn-auth,ob-sub-amcplus-adtier","auth_type":"amcn-auth"}""")
        server.enqueue(
            MockResponse().setBody(
                """{"status":200,"success":true,"data":{"access_token":"$access","token_type":"bearer",""" +
                    """"refresh_token":"$refresh","cache_hash":"c1","user_cache_hash":"u1"}}"""
            )
        )
        val anonymous = AmcnToken("anon", "bearer", "anon-refresh", 0L, 0L, "c0", "u0", listOf("unauth"), "")

        val response = AmcPlusAuthNetworkApi().login(anonymous, "fan@example.com", "secret").getOrThrow()
        val user = JwtTokenMapper().convert(response.data)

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
        assertTrue(user.token.isMvpdAuthenticated)
        assertTrue(user.isAdTierSubscriber)
    }
}
