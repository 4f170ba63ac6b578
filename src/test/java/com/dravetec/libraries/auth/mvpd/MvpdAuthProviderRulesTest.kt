package com.dravetec.libraries.auth.mvpd

import android.util.Base64
import com.dravetec.core.auth.model2.AmcnToken
import com.dravetec.core.auth.model2.MvpdAuthBase
import com.dravetec.core.auth.model2.MvpdProviderAuthenticationParams
import com.dravetec.core.auth.model2.UnAuthUser
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.ConfigProvider
import com.dravetec.core.di.DefaultKoinHolder
import com.dravetec.core.di.Qualifiers
import com.dravetec.libraries.auth.amcn.amcn.data.repository.AmcPlusAuthProvider
import com.dravetec.libraries.auth.core.base.exception.DefaultAuthException
import com.dravetec.libraries.auth.core.base.exception.UserException
import com.dravetec.libraries.auth.core.di.AuthCoreExternalDefinitions
import com.dravetec.libraries.auth.core.di.AuthDiModule
import com.dravetec.libraries.auth.mvpd.core.MvpdAuthProvider
import com.dravetec.libraries.auth.mvpd.core.MvpdAuthRepository
import com.dravetec.libraries.auth.mvpd.core.di.AuthMvpdCoreExternalDefinitions
import com.dravetec.libraries.auth.mvpd.core.di.AuthMvpdDiModule
import com.dravetec.libraries.base.data.model.auth.AuthConfiguration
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

/** The MVPD provider's refusals: an expiring token, and a provider that the MVPD service does not know. */
@RunWith(RobolectricTestRunner::class)
class MvpdAuthProviderRulesTest {

    private val server = MockWebServer()
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val calls = mutableListOf<String>()

    /** The TV-provider side of a user already signed in with "Cable". */
    private val signedInEngine = object : MvpdAuthRepository {
        override suspend fun checkEntitlements(resourceIds: List<String>) = Result.success(resourceIds).also { calls += "entitlements" }
        override suspend fun requestToken() = Result.success(mapOf("userID" to "user-1", "mvpd" to "Cable"))
        override suspend fun getProvider(mvpdAuth: MvpdAuthBase) = Result.success("Cable")
        override suspend fun authorizeResource(resource: String) = Result.success("media-token")
        override suspend fun getToken() = Result.success("Cable").also { calls += "token" }
        override suspend fun signOut() = Result.success(Unit).also { calls += "signOut" }
    }

    private fun jwt(payload: String): String {
        val flags = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        return "e30." + Base64.encodeToString(payload.toByteArray(), flags) + ".sig"
    }

    private fun tokens(token: String) = MockResponse().setBody(
        """{"status":200,"success":true,"data":{"access_token":"$token","token_type":"bearer",""" +
            """"refresh_token":"$token","cache_hash":"c1","user_cache_hash":"u1"}}"""
    )

    @Before
    fun start() {
        server.start()
        val app = RuntimeEnvironment.getApplication()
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
        DefaultKoinHolder.INSTANCE.setApp(koinApplication {
            modules(module {
                single { RemoteAppConfig() }
                single<CoroutineScope>(Qualifiers.applicationCoroutineScope) { appScope }
            })
        })
        AuthDiModule.init(AuthCoreExternalDefinitions(context = { app }, authProvider = { AmcPlusAuthProvider() }))
            .authStorage.saveData(AuthConfiguration(
                "1.0", "device-1", "amc", "android", "phone", "amcplus",
                authUrl = server.url("/").toString(), baseUrl = "", mvpdUrl = server.url("/mvpd").toString(),
                serviceId = null, serviceGroupId = null,
            ))
        AuthMvpdDiModule.initialize(AuthMvpdCoreExternalDefinitions(
            context = { _, _ -> app },
            mvpdAuthProviderFacade = { _, _ -> com.dravetec.libraries.auth.mvpd.core.base.extension.MvpdAuthRepository("REQ") },
        ))
    }

    @After
    fun stop() {
        stopKoin()
        DefaultKoinHolder.INSTANCE.setApp(null)
        appScope.cancel()
        server.shutdown()
    }

    @Test
    fun refusesAnExpiringTokenBeforeAskingTheProvider() = runBlocking {
        val expiring = AmcnToken("anon", "bearer", "r", System.currentTimeMillis() + 60_000, 0L, "c", "u", listOf("unauth"), "")

        val result = MvpdAuthProvider(signedInEngine, listOf("CH1")).signIn(MvpdProviderAuthenticationParams("Cable"), expiring)

        assertTrue(result.exceptionOrNull() is DefaultAuthException)
        assertTrue(calls.isEmpty())
    }

    @Test
    fun anUnknownProviderSignsOutEverywhereAndHandsBackTheAnonymousSession() = runBlocking {
        val anonymous = AmcnToken("anon", "bearer", "anon-refresh", 4_000_000_000_000L, 0L, "c0", "u0", listOf("unauth"), "")
        val mvpdToken = jwt("""{"entitlements":"mvpd-auth","exp":2000000000,"auth_type":"mvpd-auth","mvpd":"Cable"}""")
        val loggedOut = jwt("""{"entitlements":"unauth","exp":2000000000,"auth_type":"unauth"}""")
        server.enqueue(tokens(mvpdToken))
        server.enqueue(MockResponse().setBody("""{"success":false,"msg":"unknown provider"}"""))
        server.enqueue(tokens(loggedOut))

        val error = MvpdAuthProvider(signedInEngine, listOf("CH1"))
            .signIn(MvpdProviderAuthenticationParams("Cable"), anonymous).exceptionOrNull() as UserException

        assertEquals("/mvpd-auth", server.takeRequest().path)
        assertEquals("/mvpd?device=android&network=amc&id=Cable", server.takeRequest().path)
        val logout = server.takeRequest()
        assertEquals("/logout", logout.path)
        assertEquals("unknown provider", error.cause!!.message)
        assertEquals(loggedOut, (error.user as UnAuthUser).token.token)
        assertEquals(listOf("token", "entitlements", "signOut", "signOut"), calls)
    }
}
