/*
 * Exercises MvpdAuthProvider directly, with a scripted MvpdAuthRepository on the TV-provider side
 * and a MockWebServer behind the MVPD core that startMvpdCore starts. The scripted repository
 * records the calls that matter in calls. Each test can therefore assert both the Result the
 * provider returns and which repository calls it made, in order. Server responses are queued per
 * test in the order the provider requests them, and takeRequest then checks that order.
 */
package com.dravetec.libraries.auth.mvpd

import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.analytics.AnalyticsWrapper
import com.dravetec.core.auth.model2.AmcnToken
import com.dravetec.core.auth.model2.MvpdAuthBase
import com.dravetec.core.auth.model2.MvpdProviderAuthenticationParams
import com.dravetec.core.auth.model2.UnAuthUser
import com.dravetec.core.base_domain.model.config.DebugConfig
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.di.DefaultKoinHolder
import com.dravetec.core.exceptions.NetworkManagerHttpException
import com.dravetec.libraries.auth.core.base.exception.DefaultAuthException
import com.dravetec.libraries.auth.core.base.exception.UserException
import com.dravetec.libraries.auth.mvpd.core.MvpdAuthProvider
import com.dravetec.libraries.auth.mvpd.core.MvpdAuthRepository
import com.dravetec.libraries.auth.mvpd.core.di.MvpdCoreModule
import com.dravetec.libraries.configs.data.repository.ConfigRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import testsupport.jwt
import testsupport.startMvpdCore
import testsupport.stopAuthLibrary
import testsupport.tokenResponse

/**
 * The MVPD provider's refusals: an expiring token, a provider that the MVPD service does not know,
 * and a session check that the provider cannot complete.
 */
@RunWith(RobolectricTestRunner::class)
class MvpdAuthProviderRulesTest {

    private val server = MockWebServer()
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Filled only by getToken, checkEntitlements and signOut. JUnit builds a new instance for each
     * test, so every test starts with an empty list.
     */
    private val calls = mutableListOf<String>()

    /** The TV-provider side of a user already signed in with "Cable". */
    private val signedInEngine = object : MvpdAuthRepository {
        // Entitles every channel it is asked about by returning the same ids.
        override suspend fun checkEntitlements(resourceIds: List<String>) = Result.success(resourceIds).also { calls += "entitlements" }
        override suspend fun requestToken() = Result.success(mapOf("userID" to "user-1", "mvpd" to "Cable"))
        override suspend fun getProvider(mvpdAuth: MvpdAuthBase) = Result.success("Cable")
        override suspend fun authorizeResource(resource: String) = Result.success("media-token")
        override suspend fun getToken() = Result.success("Cable").also { calls += "token" }
        override suspend fun signOut() = Result.success(Unit).also { calls += "signOut" }
    }

    @Before
    fun start() {
        server.start()
        startMvpdCore(server.url("/").toString(), appScope)
    }

    @After
    fun stop() {
        stopAuthLibrary()
        appScope.cancel()
        server.shutdown()
    }

    @Test
    fun refusesAnExpiringTokenBeforeAskingTheProvider() = runBlocking {
        // The fourth value is 60 000 ms past now, against 4 000 000 000 000 in the other tests.
        // The provider must refuse this token before any repository call.
        val expiring = AmcnToken("anon", "bearer", "r", System.currentTimeMillis() + 60_000, 0L, "c", "u", listOf("unauth"), "")

        val result = MvpdAuthProvider(signedInEngine, listOf("CH1")).signIn(MvpdProviderAuthenticationParams("Cable"), expiring)

        assertTrue(result.exceptionOrNull() is DefaultAuthException)
        // Nothing was logged, so the refusal came before the token and entitlement calls.
        assertTrue(calls.isEmpty())
    }

    @Test
    fun anUnknownProviderSignsOutEverywhereAndHandsBackTheAnonymousSession() = runBlocking {
        val anonymous = AmcnToken("anon", "bearer", "anon-refresh", 4_000_000_000_000L, 0L, "c0", "u0", listOf("unauth"), "")
        val mvpdToken = jwt("""{"entitlements":"mvpd-auth","exp":2000000000,"auth_type":"mvpd-auth","mvpd":"Cable"}""")
        val loggedOut = jwt("""{"entitlements":"unauth","exp":2000000000,"auth_type":"unauth"}""")
        // Queued in the provider's call order: the token swap, then the MVPD lookup that answers
        // success false with a message, then the logout that returns an unauth token.
        server.enqueue(tokenResponse(mvpdToken))
        server.enqueue(MockResponse().setBody("""{"success":false,"msg":"unknown provider"}"""))
        server.enqueue(tokenResponse(loggedOut))

        // The UserException carries both the lookup's message as its cause and the user to fall
        // back to.
        val error = MvpdAuthProvider(signedInEngine, listOf("CH1"))
            .signIn(MvpdProviderAuthenticationParams("Cable"), anonymous).exceptionOrNull() as UserException

        assertEquals("/mvpd-auth", server.takeRequest().path)
        assertEquals("/mvpd?device=android&network=amc&id=Cable", server.takeRequest().path)
        val logout = server.takeRequest()
        assertEquals("/logout", logout.path)
        assertEquals("unknown provider", error.cause!!.message)
        // The fallback user holds the token from the logout response, not the anonymous token
        // passed in.
        assertEquals(loggedOut, (error.user as UnAuthUser).token.token)
        // The recorded order is token, entitlement check, then two sign-outs, so any change in how
        // often the provider signs out shows here.
        assertEquals(listOf("token", "entitlements", "signOut", "signOut"), calls)
    }

    @Test
    fun aSessionCheckThatTheProviderCannotCompleteComesBackAsAFailure() = runBlocking {
        // the app's configuration, with no MVPD switch in it, and the analytics that its log reaches
        MvpdCoreModule.INSTANCE.get().koin.loadModules(listOf(module {
            // Each library keeps its own Koin instance, reached through its INSTANCE holder. The
            // config goes to the MVPD core's instance and the tracker to the default one.
            factory<ConfigRepository> { AppConfigWithoutMvpdSwitch }
        }))
        DefaultKoinHolder.INSTANCE.get().koin.loadModules(listOf(module { single<AnalyticsTracker> { AnalyticsWrapper() } }))
        val anonymous = UnAuthUser(AmcnToken("anon", "bearer", "r", 4_000_000_000_000L, 0L, "c0", "u0", listOf("unauth"), ""))
        // Delegates everything to signedInEngine except checkEntitlements, which returns no
        // channel. token and signOut still reach calls through the delegate.
        val noChannel = object : MvpdAuthRepository by signedInEngine {
            override suspend fun checkEntitlements(resourceIds: List<String>) = Result.success(emptyList<String>())
        }

        // the TV provider entitles no channel
        val unentitled = MvpdAuthProvider(noChannel, listOf("CH1")).updateProfile(anonymous)
        // the auth service refuses the MVPD token, with an empty error body
        server.enqueue(MockResponse().setResponseCode(500))
        // This call passes the entitlement check, so it reaches the swap at /mvpd-auth and gets
        // the queued 500.
        val refused = MvpdAuthProvider(signedInEngine, listOf("CH1")).updateProfile(anonymous)

        // No entitled channel comes back as NoSuchElementException inside the Result.
        assertTrue(unentitled.exceptionOrNull() is NoSuchElementException)
        // The HTTP status is kept on the exception's code.
        assertEquals(500, (refused.exceptionOrNull() as NetworkManagerHttpException).code)
        // The refused call's request is the swap at /mvpd-auth.
        assertEquals("/mvpd-auth", server.takeRequest().path)
    }

    /**
     * Remote config is a default RemoteAppConfig. The members built on error() throw if the
     * provider ever reads them.
     */
    private object AppConfigWithoutMvpdSwitch : ConfigRepository {
        override val configProvider get() = error("not read")
        override val remoteAppConfigFlow = flowOf(RemoteAppConfig())
        override val debugConfigFlow = emptyFlow<DebugConfig>()
        override suspend fun loadSwitcherConfig(environmentName: String?, hostGroup: String?) = error("not read")
    }
}
