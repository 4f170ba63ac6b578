package com.dravetec.libraries.auth.mvpd

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.util.Base64
import android.webkit.WebResourceRequest
import com.dravetec.activity.BaseWebViewActivity
import com.dravetec.core.auth.crypto.CredentialSigner
import com.dravetec.core.auth.model2.AmcnToken
import com.dravetec.core.auth.model2.MvpdProviderAuthenticationParams
import com.dravetec.core.auth.model2.TveMvpdUser
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.ConfigProvider
import com.dravetec.core.di.DefaultKoinHolder
import com.dravetec.core.di.Qualifiers
import com.dravetec.libraries.auth.amcn.amcn.data.repository.AmcPlusAuthProvider
import com.dravetec.libraries.auth.core.di.AuthCoreExternalDefinitions
import com.dravetec.libraries.auth.core.di.AuthDiModule
import com.dravetec.libraries.auth.mvpd.core.base.extension.MvpdAuthRepository
import com.dravetec.libraries.auth.mvpd.core.di.AuthMvpdCoreExternalDefinitions
import com.dravetec.libraries.auth.mvpd.core.di.AuthMvpdDiModule
import com.dravetec.libraries.auth.mvpd.sdk.di.AuthMvpdDi
import com.dravetec.libraries.auth.mvpd.sdk.di.AuthMvpdSdkExternalDefinitions
import com.dravetec.libraries.auth.mvpd.sdk.di.MvpdSdkModule
import com.dravetec.libraries.auth.mvpd.sdk.domain.MvpdProviderSettings
import com.dravetec.libraries.auth.mvpd.sdk.presenter.MvpdWebSignInActivity
import com.dravetec.libraries.base.data.model.auth.AuthConfiguration
import java.security.KeyPairGenerator
import java.security.PrivateKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The TV-provider sign-in through the MVPD library as a host starts it: the provider's page opens,
 * the page comes back, the SDK checks the sign-in and the entitled channel, the auth service swaps
 * the anonymous token for an MVPD one and the provider's details come from the MVPD service.
 */
@RunWith(RobolectricTestRunner::class)
class MvpdSignInTest {

    private val server = MockWebServer()
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    @Volatile private var signedInOnPage = false

    private fun jwt(payload: String): String {
        val flags = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        return "e30." + Base64.encodeToString(payload.toByteArray(), flags) + ".sig"
    }

    private val mvpdToken = jwt("""{"entitlements":"mvpd-auth","exp":2000000000,"auth_type":"mvpd-auth","mvpd":"Cable"}""")

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                return when {
                    path.startsWith("/config/REQ") ->
                        MockResponse().setBody("""{"mvpds":[{"id":"Cable","displayName":"Cable Co"}]}""")
                    path.startsWith("/authenticate/token") && signedInOnPage && path.contains("mvpd_id=Cable") ->
                        MockResponse().setBody("""{"userID":"user-1","upstreamUserID":"up-1","mvpd":"Cable","hba_status":"true"}""")
                    path.startsWith("/authorize") && signedInOnPage -> MockResponse().setBody("media-token")
                    path == "/mvpd-auth" -> MockResponse().setBody(
                        """{"status":200,"success":true,"data":{"access_token":"$mvpdToken","token_type":"bearer",""" +
                            """"refresh_token":"$mvpdToken","cache_hash":"c1","user_cache_hash":"u1"}}"""
                    )
                    path.startsWith("/mvpd?") -> MockResponse().setBody(
                        """{"success":true,"data":[{"shortname":"Cable","display_name":"Cable Co",""" +
                            """"weblink_url":{"android":"https://cable.example/app"},"concurrency_monitoring":true}]}"""
                    )
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        server.start()
        System.setProperty("adobepass.server.url", server.url("/").toString())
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
        // The host starts the MVPD core and then the SDK library, as a host app does.
        AuthMvpdDiModule.initialize(AuthMvpdCoreExternalDefinitions(
            context = { _, _ -> app },
            mvpdAuthProviderFacade = { _, _ -> MvpdAuthRepository("REQ") },
        ))
        AuthMvpdDi.init(AuthMvpdSdkExternalDefinitions(
            MvpdProviderSettings("statement", "stage-statement", "adobepass://android.app", "REQ", listOf("CH1"), 0, 0, false),
        ) { app })
        // The host's credential store is a resource of the app; here a key of the test's own.
        MvpdSdkModule.INSTANCE.get().koin.loadModules(listOf(module { factory { credentialSigner() } }), allowOverride = true)
    }

    private fun credentialSigner(): CredentialSigner {
        val key = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair().private
        return CredentialSigner::class.java.getDeclaredConstructor(PrivateKey::class.java)
            .apply { isAccessible = true }.newInstance(key)
    }

    @After
    fun stop() {
        stopKoin()
        DefaultKoinHolder.INSTANCE.setApp(null)
        appScope.cancel()
        server.shutdown()
    }

    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    @Test
    fun signsInOnTheProvidersPageAndComesBackAsAnMvpdUser() {
        val app = RuntimeEnvironment.getApplication()
        val anonymous = AmcnToken("anon", "bearer", "anon-refresh", 4_000_000_000_000L, 0L, "c0", "u0", listOf("unauth"), "")

        val signIn = GlobalScope.async(Dispatchers.IO) {
            AuthMvpdDi.authManager.signIn(MvpdProviderAuthenticationParams("Cable"), anonymous)
        }

        var page: Intent? = null
        val deadline = System.currentTimeMillis() + 10_000
        while (page == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            page = shadowOf(app).nextStartedActivity ?: null.also { Thread.sleep(20) }
        }
        assertEquals(MvpdWebSignInActivity::class.java.name, page!!.component!!.className)
        val url = page.getStringExtra(BaseWebViewActivity.EXTRA_URL)!!
        assertTrue(url, url.startsWith(server.url("/authenticate/saml").toString()) && url.contains("mvpd_id=Cable"))

        signedInOnPage = true
        val activity = Robolectric.buildActivity(MvpdWebSignInActivity::class.java, page).setup().get()
        activity.webViewClient.shouldOverrideUrlLoading(activity.webView, redirect("adobepass://android.app/done"))
        assertTrue(activity.isFinishing)

        val user = runBlocking { withTimeout(20_000) { signIn.await() } }.getOrThrow() as TveMvpdUser
        assertEquals("user-1", user.adobeId)
        assertEquals("Cable", user.mvpd)
        assertEquals("Cable Co", user.mvpdProviderName)
        assertEquals("https://cable.example/app", user.weblink)
        assertTrue(user.hbaStatus && user.isConcurrencyMonitoringEnabled)
        assertEquals(mvpdToken, user.token.token)
        val requests = List(server.requestCount) { server.takeRequest() }
        val swap = requests.single { it.path == "/mvpd-auth" }
        assertEquals("up-1", swap.getHeader("X-AMCN-ADOBE-ID"))
        assertEquals("Cable", swap.getHeader("X-AMCN-MVPD"))
        assertEquals("Bearer anon", swap.getHeader("Authorization"))
        assertTrue(requests.any { it.path!!.startsWith("/authorize") && it.path!!.contains("resource_id=CH1") })
        assertTrue(requests.any { it.path == "/mvpd?device=android&network=amc&id=Cable" })
    }

    private fun redirect(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }
}
